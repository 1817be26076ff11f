package qmjx.bingde.com.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import qmjx.bingde.com.Interface.ImageDownLoadCallBack;

/**
 * Downloads one picture (a web address, or a picture file on the phone) into the public Pictures
 * folder, subfolder 全民惊喜图片, and tells the
 * callback on the download thread. Run it with new Thread(service).start().
 * A GIF is stored as it came and reported as a File; any other picture is decoded, stored as JPEG
 * and reported as a Bitmap.
 */
public class DownLoadImageService implements Runnable {

    private Context context;
    private String url;
    private ImageDownLoadCallBack callBack;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        File gif = null;
        Bitmap bitmap = null;
        try {
            byte[] bytes = download(url);
            File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "全民惊喜图片");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            if (bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
                gif = new File(appDir, System.currentTimeMillis() + ".gif");
                write(gif, bytes);
                scan(gif);
            } else {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    File file = new File(appDir, System.currentTimeMillis() + ".jpg");
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    scan(file);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            gif = null;
            bitmap = null;
        }
        if (gif != null) {
            callBack.onDownLoadSuccess(gif);
        } else if (bitmap != null) {
            callBack.onDownLoadSuccess(bitmap);
        } else {
            callBack.onDownLoadFailed();
        }
    }

    /** The picture's bytes: fetched when url is a web address, else read from the file it names. */
    private static byte[] download(String url) throws IOException {
        if (HttpUrl.parse(url) == null) {
            File file = new File(url.startsWith("file:") ? Uri.parse(url).getPath() : url);
            byte[] bytes = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(bytes);
            } finally {
                in.close();
            }
            return bytes;
        }
        Request request = new Request.Builder().url(url).build();
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().bytes();
        } finally {
            response.close();
        }
    }

    private static void write(File file, byte[] bytes) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(bytes);
        } finally {
            fos.close();
        }
    }

    /** Lets the gallery pick up the new file. */
    private void scan(File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
