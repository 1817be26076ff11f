/*
 * Runs the app's five-tab main screen and starts two network requests at launch. One request
 * fetches app-wide settings and the latest Android version. It caches the settings in shared
 * preferences and offers an update when the installed version is older. The other request fetches
 * a promotional popup, and the popup's type decides whether it is shown and where a tap leads. An
 * accepted update downloads the APK to the external storage root, and progress goes through a
 * main-thread Handler into a progress notification. At 100% the file's package name and signatures
 * are checked against this app before the installer opens, and Back pressed twice within two
 * seconds exits.
 */
package qmjx.bingde.com.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.ActivityBean;
import qmjx.bingde.com.bean.GoodsClassify;
import qmjx.bingde.com.fragment.AllGoodsFragment;
import qmjx.bingde.com.fragment.AnnoucingFragment;
import qmjx.bingde.com.fragment.DiscoveryFragment1;
import qmjx.bingde.com.fragment.HomeFragment;
import qmjx.bingde.com.fragment.MineFragment;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.service.DownLoadService;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.FinishActivityManager;
import qmjx.bingde.com.utils.NetUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.utils.VersionUtils;
import qmjx.bingde.com.view.FragmentTabHost;

public class MainActivity extends BaseActivity {

    public static MainActivity instance = null;

    @BindView(R.id.fth_main_tab)
    FragmentTabHost fthMainTab;
    /*
    * 发现版本号
    * */
    private String newVersion;
    /**
     * Holds only the most recently inflated tab indicator; each setTabIndicator call overwrites
     * it.
     */
    private View tabBview;
    /**
     * Popup type from the latest popup response (1, 2 or 3 are acted on); the dialog's click
     * listener reads it later to choose the destination.
     */
    private int type;
    /**
     * File name under the external storage root; set before the download thread starts, then
     * reused by the notification and installApk to find the same file.
     */
    private String APK_NAME;
    private SPUtils sp1;
    /*新版本号存储
    * */
    private SPUtils spVertion;
    private SPUtils spUser;
    /**
     * Read once in initData from the USER preferences.
     */
    private int userId;
    /**
     * Compared with "-1" when deciding whether a type 1 popup is shown.
     */
    private String userAuthkey;
    private GoodsClassify.InstructionsBean instructions;
    /**
     * Download address from the version response; askUserUpdateVersion passes it to the download.
     */
    private String android_download;
    private String goodsClassifylUrl = Apn.SERVERURL + Apn.GOODSCLASSIFY;
    private String urlInfo = Apn.SERVERURL + Apn.SHOWPOPUP;
    /**
     * Image, link and payload of the latest popup, consumed by disPlayExplainDialog and the click
     * listener.
     */
    private String img_url;
    private String url;
    private String content;
    /**
     * Matched in onRequestPermissionsResult to resume the update prompt after the storage
     * permission dialog.
     */
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;


    @Override
    public void initView() {

    }

    @Override
    public void initListener() {


    }

    @Override
    public void initData() {
        // User preferences are read before any request so the popup callback can compare
        // userAuthkey.
        spVertion = new SPUtils(MainActivity.this, Apn.NEWVERSION);
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);

        SPUtils version = new SPUtils(MainActivity.this, Apn.VERSION1);
        String version1 = VersionUtils.getVersion();
        // Stores the running app version under VERSION1 on every launch.
        version.putString(Apn.VERSION1, version1);

        // Both requests are asynchronous, so their responses can arrive in either order after the
        // tabs are built.
        versionUpdate();
        //加载底部导航栏
        initWidgetBar();
        loadInfo();
    }


    /*加载活动信息
     * */
    private void loadInfo() {
        // Offline: show a network error toast and skip the popup for this launch.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            return;
        }
        OkHttpUtils
                .get()
                .url(urlInfo)
                .build()
                .execute(new GenericsCallback<ActivityBean>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.i(e);
                    }

                    @Override
                    public void onResponse(ActivityBean responseJson, int id) {
                        // Responses with any code other than 200 are ignored without feedback.
                        if (responseJson.getCode() == 200) {
                            ActivityBean.DataBean data = responseJson.getData();
                            img_url = data.getImg_url();
                            type = data.getType();
                            url = data.getUrl();
                            content = data.getContent();
                            // Type 1 shows only when the stored auth key equals "-1", while types
                            // 2 and 3 always show; any other type, e.g. 4, shows nothing.
                            if (type == 1) {
                                if (userAuthkey.equals("-1")) {
                                    disPlayExplainDialog();
                                }
                            } else if (type == 2) {
                                disPlayExplainDialog();
                            } else if (type == 3) {
                                disPlayExplainDialog();
                            }
                        }
                    }
                });
    }

    /*
    *展示活动详情界面
    * */
    private Dialog mCameraDialog;

    /**
     * Shared by the close area and the popup image; it acts on the fields stored by the most
     * recent popup response.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.rl_close:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                case R.id.iv_activty:
                    // Type 1 opens RegistActivity with page 1, type 2 opens WebActivity with the
                    // popup url, and type 3 opens SurpriseDetailActivity with content parsed as a
                    // goods id and page 2.
                    if (type == 1) {
                        Intent intent = new Intent(MainActivity.this.context, RegistActivity.class);
                        intent.putExtra("page",1);
                        MainActivity.this.startActivity(intent);
                    } else if (type == 2) {
                        Intent intent = new Intent(MainActivity.this.context, WebActivity.class);
                        intent.putExtra("url", url);
                        MainActivity.this.startActivity(intent);
                    } else if (type == 3) {
                        // Empty content returns before the dismiss below, so the dialog stays
                        // open.
                        if (TextUtils.isEmpty(content)) {
                            return;
                        } else {
                            Intent intent = new Intent(MainActivity.this.context, SurpriseDetailActivity.class);
                            intent.putExtra("goodsAid", Integer.parseInt(content));
                            intent.putExtra("page",2);
                            MainActivity.this.startActivity(intent);
                        }
                    }
                    // Dismisses only after the target activity was started.
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();

                    }
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Builds a new dialog on each call and overwrites mCameraDialog, so the listener dismisses the
     * latest one.
     */
    private void disPlayExplainDialog() {
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_activity, null);
        root.findViewById(R.id.rl_close).setOnClickListener(listener);
        root.findViewById(R.id.iv_activty).setOnClickListener(listener);
        ImageView imageView = (ImageView) root.findViewById(R.id.iv_activty);
        // The image URL goes through CommonUtil.getUrl and is cropped to a square before display.
        Glide.with(MyApp.getContext()).load(CommonUtil.getUrl(img_url)).bitmapTransform(new CropSquareTransformation(MyApp.getContext())).into(imageView);

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        // Offsets the centred dialog by -20 px vertically, with no horizontal shift.
        lp.y = -20; // 新位置Y坐标
        //设置宽高
        lp.width = getResources().getDisplayMetrics().widthPixels * 9 / 10;
        //获取布局的宽高值
        root.measure(0, 0);
        // The width set above is 90% of the screen, e.g. 1080 * 9 / 10 = 972 px. measure(0, 0)
        // passes unspecified specs, so the height is the layout's natural height.
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        // Tapping outside the dialog dismisses it.
        mCameraDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        mCameraDialog.show();
    }

    /**
     * 版本更新
     */
    private void versionUpdate() {
        // Offline: toast and no version check, so no cached settings are refreshed this launch.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            return;
        }
        // The POST response carries an instructions block with the version, the download address
        // and the settings cached below.
        OkHttpUtils
                .post()
                .url(goodsClassifylUrl)
                .build()
                .execute(new GenericsCallback<GoodsClassify>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.i(e);
                    }


                    @Override
                    public void onResponse(GoodsClassify responseJson, int id) {
                        if (responseJson.getCode() == 200) {
                            instructions = responseJson.getInstructions();
                            String version = VersionUtils.getVersion();

                            newVersion = instructions.getAndroid_version();
                            android_download = instructions.getAndroid_download();
                            String default_pay = instructions.getDefault_pay();
                            String user_Protocal = instructions.getUser_protocol();
                            String about_us = instructions.getAbout_us();
                            String contact_qq = instructions.getContact_qq();
                            String contact_phone = instructions.getContact_phone();
                            String contact_wechat = instructions.getContact_wechat();
                            String contact_sina = instructions.getContact_sina();

                            SPUtils spDefaultPay = new SPUtils(MyApp.getContext(), Apn.DEFAULTPAY);
                            // Default payment setting and user protocol are each cached in their
                            // own preference file for other screens to read.
                            spDefaultPay.putString(Apn.DEFAULTPAY, default_pay);

                            SPUtils userProtocal = new SPUtils(MyApp.getContext(), Apn.USERPROTOCAL);
                            userProtocal.putString(Apn.USERPROTOCAL, user_Protocal);

                            //关于我们。联系客服信息存储
                            SPUtils aboutUs = new SPUtils(MyApp.getContext(), Apn.ABOUTUS);
                            // The "" + concatenation stores the text "null" when a field is
                            // missing, rather than a null value.
                            aboutUs.putString(Apn.ABOUTUS, "" + about_us);
                            aboutUs.putString("qmjx_qq", "" + contact_qq);
                            aboutUs.putString("qmjx_phone", "" + contact_phone);
                            aboutUs.putString("qmjx_wetchat", "" + contact_wechat);
                            aboutUs.putString("qmjx_sina", "" + contact_sina);

                            // 比较版本号；小于0，提示升级；大于0，正常使用；
                            if (!TextUtils.isEmpty(newVersion) && VersionUtils.compareVersion(version, newVersion) == -1) {
                                // An update is offered only when newVersion is non-empty and
                                // compareVersion returns exactly -1. From Android M onwards, both
                                // storage permissions must be granted because the APK is written
                                // to external storage.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    int readSdCardPermitStatus = ContextCompat.checkSelfPermission(MainActivity.this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    // This second check is for READ_EXTERNAL_STORAGE.
                                    int fineLocationPermit = ContextCompat.checkSelfPermission(MainActivity.this.context, Manifest.permission.READ_EXTERNAL_STORAGE);

                                    if (readSdCardPermitStatus == PackageManager.PERMISSION_GRANTED
                                            && fineLocationPermit == PackageManager.PERMISSION_GRANTED) {
                                        //有权限
                                        askUserUpdateVersion("发现新版本，是否更新？", newVersion, 0);
                                    } else {
                                        // The request is asynchronous; the prompt resumes in
                                        // onRequestPermissionsResult, which uses the newVersion
                                        // field set just above.
                                        requestPermissions(new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_QRCODE_PERMISSIONS);
                                    }

                                } else {
                                    askUserUpdateVersion("发现新版本，是否更新？", newVersion, 0);
                                }
                            }
                        } else {
                            // For non-200 codes the server message is shown, and it reads "null"
                            // if the message is missing.
                            UiUtils.showToast(MainActivity.this.context, "" + responseJson.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_QRCODE_PERMISSIONS:

                // Only the first result, WRITE_EXTERNAL_STORAGE, is checked. An empty array, as
                // when the request is interrupted, leads to the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    askUserUpdateVersion("发现新版本，是否更新？", newVersion, 0);
                } else {
                    UiUtils.showToast(context, "未取得存储权限，无法进行更新下载");
                }
                break;
        }
    }

    /**
     * The type and newVersion parameters shadow the fields of the same names. Type 0 is the first
     * prompt and checks for wifi; type 1 means the user has already accepted mobile data.
     */
    private void askUserUpdateVersion(String message, String newVersion, int type) {
        DialogUtils.showDialog1(context, message, "确定", "取消");
        DialogUtils.getInstance().setOnButtonClickListener(new DialogUtils.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(AlertDialog dialog) {

                Intent intent = new Intent(MainActivity.this, DownLoadService.class);
                intent.putExtra("url", android_download);
                if (type == 0) {
                    // On wifi the download starts at once; otherwise a second prompt asks about
                    // mobile data. For example, a mobile connection with type 0 leads to a new
                    // call with type 1.
                    if (NetUtils.getCurrentNetType(context).equals("wifi")) {
                        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        sp1 = new SPUtils(MyApp.getContext(), Apn.NEWVERSION);
                        // The file name is a fixed prefix plus the version string currently stored
                        // under NEWVERSION, with an .apk suffix.
                        APK_NAME = "全民惊喜" + sp1.getString(Apn.NEWVERSION) + ".apk";
                        // The notification manager and APK_NAME are assigned before the thread
                        // starts because the progress and install steps read them.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                okHttpDownLoadApk(android_download);
                            }
                        }).start();
                    } else {
                        askUserUpdateVersion("当前网络为数据流量，是否下载?", newVersion, 1);
                    }
                } else if (type == 1) {
                    manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    sp1 = new SPUtils(MyApp.getContext(), Apn.NEWVERSION);
                    APK_NAME = "全民惊喜" + sp1.getString(Apn.NEWVERSION) + ".apk";
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            okHttpDownLoadApk(android_download);
                        }
                    }).start();
                }
                // Runs on every positive click, including the wifi-check click that only leads to
                // the mobile-data prompt.
                spVertion.putString(Apn.NEWVERSION, newVersion);

                dialog.dismiss();
            }

            @Override
            public void onNegativeButtonClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes the response to APK_NAME in the external storage root; progress reaches the
     * notification only through inProgress and the Handler.
     */
    private void okHttpDownLoadApk(String url) {
        // 文件保存于外部存储根目录
        OkHttpUtils//
                .get()//
                .url(url)//
                .build()//
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(),
                        APK_NAME) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.d("onError :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        KLog.d(response.getAbsolutePath());

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Progress arrives as a 0–1 fraction and is truncated to a whole percent,
                        // e.g. 0.374 becomes 37.
                        int pro = (int) (progress * 100);
                        // Only strictly rising percentages up to 100 go through, so each percent
                        // posts at most one message. For example, a sequence of 37, 37, 38 sends
                        // 37 and 38.
                        if (currentProgress < pro && pro <= 100) {
                            KLog.d("进入");
                            currentProgress = pro;
                            KLog.i( currentProgress + "");
                            // what = 1 is the only case the Handler handles; arg1 carries the
                            // percent.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = currentProgress;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Assigned when the user confirms the download, before any progress message can arrive.
     */
    private NotificationManager manager;
    /**
     * Created as a field while the activity is constructed, so it is bound to the main thread's
     * looper and handleMessage updates the notification there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showNotificationProgress(msg.arg1);
                    break;
            }
        }
    };
    /**
     * Highest percent already reported for the download; it starts at 0.
     */
    private int currentProgress = 0;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotificationProgress(int progress) {
        KLog.d("进度 == " + progress);
        String message = "当前下载进度: " + progress + "%";

        int AllProgress = 100;

        Intent intent = new Intent();
        if (progress == AllProgress) {
            message = "下载完毕，点击安装";
            KLog.d("下载完成 == " + progress);
            installApk();
            if (manager != null) {
                manager.cancel(0);
            }
            // Same path the download wrote to: external storage root plus APK_NAME.
            File fileLocation = new File(Environment.getExternalStorageDirectory(), APK_NAME);

            if (isSignedLikeThisApp(fileLocation)) {
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Android N the APK is shared through the FileProvider authority with read
                // permission granted; older versions use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(MyApp.getContext(), "qmjx.bingde.com.fileprovider", fileLocation), "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(fileLocation), "application/vnd.android.package-archive");
                }
            }
        }
        try {
            // FLAG_ONE_SHOT lets the tap intent be used only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.qmjx)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.qmjx))
                    .setContentTitle("正在下载...")
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(message).setAutoCancel(false)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(true)
                    .setProgress(AllProgress, progress, false).build();

            // This assignment replaces every flag the builder set, including the ongoing flag,
            // with FLAG_AUTO_CANCEL alone.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // Each update reuses id 0, so it replaces the previous notification instead of adding
            // a new one.
            manager.notify(0, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the system installer for the downloaded APK, but only when its package and signatures
     * match this app.
     */
    private void installApk() {

        // 根据app的路径获取apk已apk方式存在的file
        File apkfile = new File(Environment.getExternalStorageDirectory(), APK_NAME);
        if (!isSignedLikeThisApp(apkfile)) {
            KLog.d("apk signature mismatch: " + apkfile.getAbsolutePath());
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上

            // The authority string must match the provider declared for the app, or getUriForFile
            // throws.
            Uri apkUri = FileProvider.getUriForFile(MyApp.getContext(), "qmjx.bingde.com.fileprovider", apkfile);//在AndroidManifest中的android:authorities值

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 从Application上下文启动需要新任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");

        }

        // The installer starts only if some activity resolves the intent; otherwise nothing
        // happens and no ActivityNotFoundException is thrown.
        if (MyApp.getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            MyApp.getContext().startActivity(intent);
        }

    }

    /**
     * Returns false when the archive cannot be parsed, carries no signatures, has another package
     * name, or the installed package info is unavailable.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = MyApp.getContext().getPackageManager();
        String packageName = MyApp.getContext().getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures element by element and in order, so a
            // different count or order returns false.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void processClick(View view) {

    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    /*
    * 加载按钮栏
    * */

    private void initWidgetBar() {
        // FragmentTabHost除了之前的实例化方式,必须再加一个FragmentId
        fthMainTab.setup(this, getSupportFragmentManager(), R.id.fl_main_fragment);
        // Tabs are added in display order; the string tags identify tabs and some differ from
        // their fragment class names.
        setTabIndicator("HomeFragment", R.layout.tab_home, HomeFragment.class);
        setTabIndicator("SupriseBoxFragment", R.layout.tab_surprise_box, AllGoodsFragment.class);
        setTabIndicator("AnnoucingFragment", R.layout.tab_gift, AnnoucingFragment.class);
        setTabIndicator("DiscoveryFragment", R.layout.tab_discovery, DiscoveryFragment1.class);
        setTabIndicator("MineFragment", R.layout.tab_mine, MineFragment.class);
        // 去除分割线
        fthMainTab.getTabWidget().setDividerDrawable(null);
    }

    // 封装设置TabHost属性的方法
    private TabHost.TabSpec tabSpec;

    /**
     * Each call creates a new TabSpec with an indicator inflated from the given layout, and the
     * fragment class is instantiated by the tab host when the tab is shown.
     */
    private void setTabIndicator(String tag, int layout, Class clazz) {
        tabSpec = fthMainTab.newTabSpec(tag);
        // 设置页卡指示器(将引入的布局view返回给tabIndicator)
        tabBview = View.inflate(this, layout, null);
        tabSpec.setIndicator(tabBview);
        // 设置内容  fragment
        fthMainTab.addTab(tabSpec, clazz, null);
    }

    /**
     * Starting at 0 makes the first Back press always show the toast, since the current time minus
     * 0 is far above 2000.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // For example, presses at 10000 ms and 11500 ms are 1500 ms apart, at most 2000, so
            // the app exits; presses at 10000 ms and 13000 ms show the toast again.
            if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
                UiUtils.showToast(context, "再按一次退出程序");   //提示用户
                firstTime = secondTime;//更新firstTime
                return true;
            } else {                                                    //两次按键小于2秒时，退出应用
                FinishActivityManager.getManager().finishAllActivity();
                // All tracked activities are finished first, then the process is ended.
                System.exit(0);
            }

        }

        // Other keys return false without calling super, so they are not consumed here.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields, including fthMainTab, to this activity's views.
        ButterKnife.bind(this);
    }
}
