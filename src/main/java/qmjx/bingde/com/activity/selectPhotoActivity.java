/*
 * Full-screen image viewer that pages through a list of image URLs and can save the one shown.
 * initData unpacks a PhotoInfo parcel passed under "info" for the URL list, the start position and
 * the total shown in the page counter. The inner pager adapter builds one zoomable view per page,
 * loaded through Glide. A tap closes the screen, and a long press records that page's URL and
 * opens a bottom save dialog. Saving runs DownLoadImageService on a new thread, whose callbacks
 * post to a main-thread handler that shows the result toast.
 */
package qmjx.bingde.com.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import qmjx.bingde.com.Interface.ImageDownLoadCallBack;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.PhotoInfo;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.DownLoadImageService;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * description：图片放大
 */
public class selectPhotoActivity extends BaseActivity {

    public static final int MSG_ERROR = 1;
    public static final int MSG_VISIBLE = 0;

    @BindView(R.id.iv_photo)
    HackyViewPager ivPhoto;
    @BindView(R.id.tv_page)
    TextView tvPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_photo;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Expects the launching intent to carry extras holding a PhotoInfo under "info".
        PhotoInfo info = (PhotoInfo) intent.getExtras().getParcelable("info");
        final List<String> imagePath = info.getImagePath();
        int position = info.getPosition();
        // The counter's total comes from the parcel, not from the URL list size, so it can differ
        // from the number of pages.
        final int totalSize = info.getTotalSize();

        ivPhoto.setAdapter(new SamplePagerAdapter(context, imagePath));
        ivPhoto.setCurrentItem(position);
        // Pages are shown one-based: position 2 with a total of 5 shows "3/5".
        tvPage.setText(position + 1 + "/" + totalSize);

        ivPhoto.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvPage.setText(position + 1 + "/" + totalSize);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void processClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the pager and counter fields; binding happens only after super.onCreate returns.
        ButterKnife.bind(this);
    }

    /**
     * Sends message what 0 on a bitmap success and 1 on failure; the File-based success callback
     * sends nothing.
     */
    private void onDownLoad(String url) {
        DownLoadImageService service = new DownLoadImageService(getApplicationContext(), url, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(File file) {
            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }


            @Override
            public void onDownLoadFailed() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
        //启动图片下载的线程
        new Thread(service).start();
    }

    //Handler处理图片保存成功或失败的提示
    private Handler handler = new Handler() {
        // Runs on the main thread, since the Handler was created with the main looper when the
        // activity was constructed, so results from the download thread can show toasts here.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // The path in the toast is built here from the public Pictures directory plus
                    // a fixed folder name; it is not taken from the download result.
                    File path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES);
                    File absoluteFile = path.getAbsoluteFile();
                    String appName = "全民惊喜图片";
                    File appDir = new File(absoluteFile, appName);
                    UiUtils.showToast(context, "已保存到" + appDir.toString());
                    break;

                case 1:
                    UiUtils.showToast(context, "保存失败！");
                    break;
            }
        }
    };

    /**
     * Stores the URL from the last long press in picurl and the open save dialog in mCameraDialog;
     * saveDialog and its button listener both use them.
     */
    class SamplePagerAdapter extends PagerAdapter {

        private List<String> url;
        private Context context;
        private String picurl;
        private Dialog mCameraDialog;

        public SamplePagerAdapter(Context context, List<String> url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public int getCount() {
            return url.size();
        }

        @Override
        public View instantiateItem(ViewGroup view, final int position) {
            PhotoView photoView = new PhotoView(context);
            final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            Glide.with(context).load(url.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.placeholder)
                    .crossFade()
                    .error(R.drawable.placeholder)
                    .into(photoView);
            // A tap on or outside the photo closes the screen. Zoom stays on: the attacher hands
            // touches to its tap and long-press listeners only while zoom is enabled.

            //点击退出
            attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    finish();
                }

                public void onOutsidePhotoTap() {
                    finish();
                }
            });

            attacher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Records which page was long-pressed so the save button downloads that URL.
                    picurl = url.get(position);
                    saveDialog();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            view.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }


        /**
         * Bottom-anchored dialog, sized to the full screen width and to the layout's natural
         * height from measure(0, 0).
         */
        private void saveDialog() {
            mCameraDialog = new Dialog(context, R.style.my_share_dialog);
            LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.dialog_save, null);
            root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);
            root.findViewById(R.id.btn_save).setOnClickListener(btnlistener);
            // 指定布局
            mCameraDialog.setContentView(root);

            Window dialogWindow = mCameraDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.x = 0; // 新位置X坐标
            lp.y = -20; // 新位置Y坐标

            lp.width = getResources().getDisplayMetrics().widthPixels;
            root.measure(0, 0);
            lp.height = root.getMeasuredHeight();
            lp.alpha = 9.0f; // 透明度
            dialogWindow.setAttributes(lp);
            DialogUtils.hideBottomBar(mCameraDialog);
            mCameraDialog.setCanceledOnTouchOutside(true);
            mCameraDialog.show();
        }

        private View.OnClickListener btnlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.btn_cancel://取消
                        if (mCameraDialog != null) {
                            mCameraDialog.dismiss();
                        }
                        break;
                    case R.id.btn_save:// 保存
                        // The download runs on its own thread, so the dialog closes at once
                        // without waiting for the result toast.
                        onDownLoad(picurl);
                        if (mCameraDialog != null) {
                            mCameraDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, since the page key is that view itself.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
