package qmjx.bingde.com.Interface;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Has two success overloads, so implementers must handle both the File and the Bitmap result.
 */
public interface ImageDownLoadCallBack {
    /**
     * 图片下载完成，如果是gif，只会回调此方法
     *
     * @param file 下载完成的文件
     */
    public void onDownLoadSuccess(File file);

    /**
     * 图片下载完成，如果是普通图片，只会回调此方法
     *
     * @param bitmap 下载完成的bitmap
     */
    public void onDownLoadSuccess(Bitmap bitmap);

    /**
     * 下载失败的操作
     */
    public void onDownLoadFailed();
}
