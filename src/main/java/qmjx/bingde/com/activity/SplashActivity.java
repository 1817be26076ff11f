/*
 * Decides at launch whether to open the guide screen or go straight to MainActivity. initData
 * compares the version string stored under Apn.VERSION1 with VersionUtils.getVersion(). When the
 * stored value is empty it first seeds guest user values, and in that case or when the two differ
 * it calls loadGuideData; when they match it opens MainActivity after one second. loadGuideData
 * shows the network result through toMainActivityOrGuideActivity and toActivity, which wait one
 * second, start the chosen screen and finish this one. The permission-dialog path goes through
 * listener, initPermission and onRequestPermissionsResult, and every branch that ends in loading
 * shows DialogUtils' loading dialog first so that loadGuideData can dismiss it.
 */
package qmjx.bingde.com.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.GoodsClassify;
import qmjx.bingde.com.bean.GuideBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.StatusBarUtil;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.utils.VersionUtils;

public class SplashActivity extends BaseActivity {

    /**
     * Built only by disPlayDialog and null until then, which is why both button branches in
     * listener check it before dismissing.
     */
    private Dialog mCameraDialog;
    private SPUtils spUser;
    /**
     * Built once when the activity object is created; only loadSortGoods sends a request to it.
     */
    private String goodsClassifylUrl = Apn.SERVERURL + Apn.GOODSCLASSIFY;

    /**
     * Shared by both buttons of the permission dialog and dispatched on view id. The OK button
     * hands off to initPermission, which either requests camera access or loads at once. The
     * cancel button skips permissions and loads directly, showing the loading dialog itself
     * because loadGuideData only dismisses it.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // 同意开启权限
                case R.id.btn_ok:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    initPermission();
                    break;
                // 不开启权限，直接加载开启页面数据
                case R.id.btn_cancel:
                    if (mCameraDialog != null){
                        mCameraDialog.dismiss();
                    }
                    DialogUtils.LoadDialog(context,"");
                    loadGuideData();
                    break;
            }
        }
    };
    private String urlGuide = Apn.SERVERURL + Apn.GUIDE;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {


    }

    @Override
    public void processClick(View v) {

    }

    @Override
    public void initData() {
        // Kept as a field; the version store is only needed here, so it stays local.
        spUser = new SPUtils(context, Apn.USER);
        SPUtils spVersion = new SPUtils(context, Apn.VERSION1);
        //读取显示引导页面的版本号
        String versionCode = spVersion.getString(Apn.VERSION1);
        //判断是否是第一启动
        if (TextUtils.isEmpty(versionCode)) {    //若版本号不存在，则代表第一次安装应用，为该用户分配游客身份信息和用户身份信息
            // TextUtils.isEmpty treats both a null and an empty stored version as a first install,
            // so the guest defaults are written before any screen can read them.
            spUser.putInt(Apn.USERID, 0);            //游客id为0 ,游客身份信息验证字符串为"-1"
            spUser.putString(Apn.USERNAME, "");        //用户名为空
            spUser.putString(Apn.USERAUTHKEY, "-1");    //用户身份key信息
            //显示加载对话框
            DialogUtils.LoadDialog(context,"");
            loadGuideData();                        //加载开启页面数据
        } else {
            //判断保存的版本号与当前的版本号是否相同
            if (!versionCode.equals(VersionUtils.getVersion())) {    //若当前版本号与保存的不同，显示开启页面
                // A stored version that differs from the running one still goes through the guide
                // request, but the user values are left as they are.
                DialogUtils.LoadDialog(context,"");
                loadGuideData();                        //请求加载开启页面数据
            } else {
                // Matching versions skip the network entirely; the same one-second delay used
                // after a request keeps the splash visible before MainActivity starts and this
                // activity finishes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        SplashActivity.this.startActivity(intent);
                        try {
                            SplashActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000L);
            }
        }
    }

    /**
     * 根据开机页面数据跳转到引导页或主页
     */
    private void toMainActivityOrGuideActivity(GuideBean guideBean) {
        // Only a null image list sends the user to MainActivity. An empty list such as [] still
        // opens GuideActivity, and any code other than 200 goes to MainActivity whatever the data
        // holds.
        if (guideBean.getCode() == 200) {                        //请求成功
            GuideBean.DataBean data = guideBean.getData();
            List<String> launchImgList = data.getLaunchImgList();
            if (launchImgList != null) {                        //有数据，进入引导页
                toActivity(guideBean, GuideActivity.class);
            } else {                                        //无数据，直接进入主页
                toActivity(guideBean, MainActivity.class);
            }
        } else {            //请求失败，直接进入主页
            toActivity(guideBean, MainActivity.class);
        }
    }

    /**
     * Only the GuideActivity target receives the "guideBean" extra. Both targets start after 1000
     * ms, and finish() follows startActivity so that back navigation does not return to the
     * splash.
     */
    private void toActivity(final GuideBean guideBean, final Class c) {
        final Intent intent = new Intent(SplashActivity.this, c);
        if (c == GuideActivity.class) {                    // 注意： 跳转到引导页，才将引导页面的数据传递过去
            intent.putExtra("guideBean", guideBean.getData());
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SplashActivity.this.startActivity(intent);
                try {
                    SplashActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000L);
    }

    /**
     * 显示对话框，让选择是否开启照相和读写权限；
     */
    private void disPlayDialog() {
        // The dialog is 90% of the screen width in integer pixels; for example, 1080 px × 9 / 10 =
        // 972. Because outside touches do not cancel it, the user must press one of the two
        // buttons that listener handles.
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_permission_explain, null);
        View btnCancel = root.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(listener);
        View btnOk = root.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(listener);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels * 9 / 10; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        root.measure(0, 0);
        lp.alpha = 1f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(false);//点击外部不取消
        mCameraDialog.show();
    }

    /**
     * 动态权限管理
     */
    private void initPermission() {
        // Below Android M, permissions are granted at install time, so there is nothing to ask and
        // loading starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {  //判断是否有相机的权限
                // Request code 1 is the one that onRequestPermissionsResult treats as the camera
                // step.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            } else {                        //有相机的权限，请求网络数据
                DialogUtils.LoadDialog(context,"");
                loadGuideData();
            }
        } else {            //没有SDK23，也请求网络数据
            DialogUtils.LoadDialog(context,"");
            loadGuideData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1: a camera grant leads to a storage request with code 2, and a denial or an empty
        // result array leads straight to loading. Code 2: loading runs whether or not access was
        // granted, and only grantResults[0], the write permission, is checked.
        switch (requestCode) {
            case 1:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//有拍摄权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        }
                    }
                }else{
                    DialogUtils.LoadDialog(context,"");
                    loadGuideData();                    //没有相机权限，请求网络数据
                }
                break;
            case 2:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//有读写权限
                    DialogUtils.LoadDialog(context,"");
                    loadGuideData();                //有写读权限，请求网络数据
                }else{
                    DialogUtils.LoadDialog(context,"");
                    loadGuideData();                //没有写读权限，也要请求网络数据
                }
                break;
        }
    }

    /**
     * 请求网络获取开机页面数据
     */
    private void loadGuideData() {
        // Without a network the loading dialog is dismissed and a toast is shown, and no screen
        // transition is scheduled.
        if(!NetworkUtils.isAvailable(MyApp.getContext())){
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(),"网络异常！");
        }else {
            // A GET request to urlGuide whose body JsonGenericsSerializator turns into a
            // GuideBean.
            OkHttpUtils
                    .get()
                    .url(urlGuide)
                    .build()
                    .execute(new GenericsCallback<GuideBean>(new JsonGenericsSerializator()) {
                        // On failure the loading dialog closes immediately, while MainActivity
                        // opens one second later.
                        @Override
                        public void onError(Call call, Exception e,int i) {
                            //请求失败直接进入主页
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    SplashActivity.this.startActivity(intent);
                                    try {
                                        SplashActivity.this.finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1000L);
                            DialogUtils.dissDialog();
                        }

                        // The decision schedules the delayed transition first, so dismissing the
                        // dialog right after it does not cut the splash short.
                        @Override
                        public void onResponse(GuideBean responseJson,int i) {
                            toMainActivityOrGuideActivity(responseJson);
                            DialogUtils.dissDialog();
                        }
                    });
        }


    }

    /**
     * 请求显示分类商品的数据
     */
    private void loadSortGoods() {
        // A POST request whose result is only used to report a non-200 reply. Concatenating with
        // "" shows the text "null" when getMsg() returns null, and request errors are only logged.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils
                    .post()
                    .url(goodsClassifylUrl)
                    .build()
                    .execute(new GenericsCallback<GoodsClassify>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e,int i) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(GoodsClassify response,int i) {
                            if (response.getCode() != 200) {                        //请求失败
                                UiUtils.showToast(SplashActivity.this.context, "" + response.getMsg());
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The translucent status bar is reapplied on every resume, including when the screen
        // returns from the permission prompt.
        StatusBarUtil.setStatusBarTranslucent(context, true);
    }
}
