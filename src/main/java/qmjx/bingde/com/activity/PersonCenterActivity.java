/*
 * Shows and edits the signed-in user's profile: avatar, nickname, bound phone, WeChat and QQ. The
 * values come either from intent extras (when page is 1) or from a user-info POST, and setData
 * copies them into the views. A new avatar comes from the camera or the gallery; a background
 * thread compresses it, stores it in app files and uploads it through sendHeadIcon. To bind an
 * account, the WeChat code left in LoggingActivity.CODE is exchanged for a token in onResume and
 * reaches bandExternal through the handler, while a QQ login reaches bandExternal through
 * QQLoginListener. Every request sends the userId and userAuthkey that initData reads from
 * preferences.
 */
package qmjx.bingde.com.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.socks.library.KLog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.QQInform1;
import qmjx.bingde.com.bean.QQUserInform;
import qmjx.bingde.com.bean.UpdateIDcardPic;
import qmjx.bingde.com.bean.UserInfoBean;
import qmjx.bingde.com.bean.WxInform1;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.http.Comments;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.ImageUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.GlideCircleImage;

/**
 * Each server call here (bandExternal, updataUserInfo, loadUserInfo, sendHeadIcon) posts u_id,
 * authkey and the id from DeviceUtils.getUniqueId. Its JSON reply is parsed by GenericsCallback,
 * and code 200 counts as success.
 */
public class PersonCenterActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.iv_img_mine)
    ImageView ivImgMine;
    @BindView(R.id.iv_avator_arrow)
    ImageView ivAvatorArrow;
    @BindView(R.id.tv_avator_mine)
    TextView tvAvatorMine;
    @BindView(R.id.rl_avator_mine)
    RelativeLayout rlAvatorMine;
    @BindView(R.id.iv_name_arrow)
    ImageView ivNameArrow;
    @BindView(R.id.tv_name_mine)
    TextView tvNameMine;
    @BindView(R.id.rl_name_mine)
    RelativeLayout rlNameMine;
    @BindView(R.id.iv_bind_phone_arrow)
    ImageView ivBindPhoneArrow;
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.rl_bind_phone)
    RelativeLayout rlBindPhone;
    @BindView(R.id.iv_bind_wx_arrow)
    ImageView ivBindWxArrow;
    @BindView(R.id.tv_bind_wx)
    TextView tvBindWx;
    @BindView(R.id.rl_bind_wx)
    RelativeLayout rlBindWx;
    @BindView(R.id.iv_bind_qq_arrow)
    ImageView ivBindQqArrow;
    @BindView(R.id.tv_bind_qq)
    TextView tvBindQq;
    @BindView(R.id.rl_bind_qq)
    RelativeLayout rlBindQq;

    @BindView(R.id.rl_modify_pws)
    RelativeLayout rlModifyPws;
    /**
     * These profile strings are what setData displays. They are filled from the intent extras when
     * page is 1, and otherwise from the loadUserInfo response, which also runs again after each
     * successful bind.
     */
    private String imgurl;
    private String name;
    private String bindwx;
    private String bindphone;
    private String bindqq;
    /**
     * Holds the trimmed nickname typed in editDialog. updataUserInfo sends it as u_name and copies
     * it into tvNameMine when the server answers 200.
     */
    private String etcomment;

    /**
     * Created and registered with Comments.WEIXINAppID in wxinit, and used only to send the WeChat
     * auth request from the bind dialog.
     */
    private IWXAPI api;
    /**
     * Created once in QQinit. It checks the session and starts the login when the QQ bind dialog
     * is confirmed.
     */
    private Tencent mTencent;
    private UserInfo mInfo;
    /**
     * Receives the QQ login result, either directly from login or through
     * Tencent.onActivityResultData in onActivityResult.
     */
    private QQLoginListener mListener;
    /**
     * Replaced by a new queue on every volleyget call, so the only request it holds is the latest
     * token exchange.
     */
    private RequestQueue mQueue;
    private String urlBindExternal = Apn.SERVERURL1 + Apn.BINDEXTERNAL;

    /**
     * The Handler is built without a Looper, so it attaches to the thread that creates the
     * activity, and handleMessage runs on the UI thread. That lets callbacks from other threads
     * show toasts and start bandExternal safely from here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    QQInform1 obj = (QQInform1) msg.obj;
                    break;
                case 1:
                    QQUserInform qqUserInform = (QQUserInform) msg.obj;
                    KLog.i(qqUserInform.toString());
                    String figureurl = null;
                    try {
                        figureurl = new String(qqUserInform.getFigureurl_qq_2().getBytes("ISO-8859-1"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    UiUtils.showToast(context, "拿到qq用户信息了");

                    break;
                case 3:
                    // inform1 is null when volleyget could not parse the token reply; in that case
                    // no bind request is made.
                    WxInform1 inform1 = (WxInform1) msg.obj;
                    if (inform1 != null) {
                        String access_token = inform1.getAccess_token();
                        String openid = inform1.getOpenid();
                        bandExternal("wechat", access_token, openid);
                    }
                    // CODE is cleared even when the bind is skipped, so the next onResume does not
                    // exchange the same code a second time.
                    LoggingActivity.CODE = null;
                    break;

            }
        }
    };
    private String urlUserInfo = Apn.SERVERURL + Apn.USERINFO;
    private String urlUpdateIcon = Apn.SERVERURL1 + Apn.UPDATEHEADICON;
    /**
     * userId and userAuthkey are read from the Apn.USER preferences in initData. They must be set
     * before any request method runs.
     */
    private int userId;
    private String userAuthkey;
    private SPUtils spUser;
    /**
     * Every avatar file that saveBitmap writes is appended here before it is uploaded.
     */
    private List<File> listFile;
    /**
     * Holds the last camera thumbnail or rotated gallery image. In the gallery path the background
     * thread in onActivityResult writes it.
     */
    private Bitmap bitmap;
    private Bitmap alterBitmap;
    private String urlUpdateUserInfo = Apn.SERVERURL1 + Apn.UPDATEUSERINFO;

    /**
     * Taken from the "page" extra. Only the value 1 means the caller already supplied the profile
     * values.
     */
    private int page;
    @Override
    public int getLayoutId() {
        return R.layout.activity_person_center;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        tvTitle.setText("个人信息");
        // getExtras() must return a bundle here. getInt gives 0 when the key is missing, and 0
        // leads to the loadUserInfo branch below.
        page = getIntent().getExtras().getInt("page");
        listFile = new ArrayList<>();
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // For example, page 1 shows the img, name, bindphone, bindwx and bindqq extras without a
        // network call, while page 0 or 2 fetches the profile from the server.
        if (page == 1) {
            imgurl = getIntent().getExtras().getString("img");
            name = getIntent().getExtras().getString("name");
            bindphone = getIntent().getExtras().getString("bindphone");
            bindwx = getIntent().getExtras().getString("bindwx");
            bindqq = getIntent().getExtras().getString("bindqq");
            setData();
        }else {
            loadUserInfo();
        }

    }

    private void setData() {
        // The avatar goes through GlideCircleImage. It uses the application context, so the load
        // does not follow this activity's lifecycle.
        Glide.with(MyApp.getContext()).load(imgurl).transform(new GlideCircleImage(context)).into(ivImgMine);
        tvNameMine.setText(name);
        tvBindPhone.setText(bindphone);
        tvBindWx.setText(bindwx);
        tvBindQq.setText(bindqq);
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Both SDKs are set up on every onCreate, before any bind row can be tapped, because the
        // click handlers use api and mTencent directly.
        wxinit();
        QQinit();
    }

    private void QQinit() {
        //新建一个QQ登录的对象
        mListener = new QQLoginListener();
        // The null check means Tencent.createInstance runs only the first time on this activity
        // instance.
        if (mTencent == null) {
            //第一个参数是申请QQ登录时的app_id  第二个参数是上下文
            mTencent = Tencent.createInstance(Comments.QQAppID, this);
        }
    }

    /**
     * 获取accessToken 和 openId
     *
     * @param object 返回的json对象
     */
    private void initOpenIdAndToken(Object object) {
        // Gson maps the login result's toString() JSON onto QQInform1. Its access_token and openid
        // are then sent to the server as a "qq" binding.
        Gson gson = new Gson();
        try {
            QQInform1 qqInform1 = gson.fromJson(object.toString(), QQInform1.class);
            String access_token = qqInform1.getAccess_token();
            String openid = qqInform1.getOpenid();
            bandExternal("qq", access_token, openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getUserInfo() {
        // Reads the QQ profile with the token from the current session. The parsed result is
        // passed to the handler as what 1 so it is handled on the UI thread.
        QQToken token = mTencent.getQQToken();
        mInfo = new UserInfo(this, token);
        mInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object object) {
                Message message;
                Gson gson = new Gson();
                try {
                    QQUserInform qqUserInform = gson.fromJson(object.toString(), QQUserInform.class);
                    message = Message.obtain();
                    message.what = 1;
                    message.obj = qqUserInform;
                    handler.sendMessage(message);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 微信初始化
     */
    private void wxinit() {
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Comments.WEIXINAppID);
    }

    /**
     * Each row tapped on the profile screen goes to one case: avatar opens the photo picker, name
     * opens the edit dialog, the WeChat and QQ rows confirm and then start authorization, and
     * password opens RegistActivity.
     */
    @OnClick({R.id.rl_avator_mine, R.id.rl_name_mine, R.id.rl_bind_phone, R.id.rl_bind_wx, R.id.rl_bind_qq,R.id.rl_modify_pws})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_avator_mine:// 头像
                //防止多次点击
                rlAvatorMine.setClickable(false);
                disPlayPhotoDialog();
                rlAvatorMine.setClickable(true);
                break;
            case R.id.rl_name_mine:// 名字
                //防止多次点击
                rlNameMine.setClickable(false);
                editDialog();
                rlNameMine.setClickable(true);
                break;
            case R.id.rl_bind_phone:// 绑定手机
                //防止多次点击
                rlBindPhone.setClickable(false);
                break;
            case R.id.rl_bind_wx:// 绑定微信
                // Confirming sends a WeChat SendAuth request with scope snsapi_userinfo. The code
                // it produces is picked up by onResume, which exchanges it as soon as
                // LoggingActivity.CODE is non-empty.
                DialogUtils.showDialog1(context, "是否绑定新微信", "确定", "取消");
                DialogUtils.getInstance().setOnButtonClickListener(new DialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(AlertDialog dialog) {
                        SendAuth.Req req1 = new SendAuth.Req();
                        req1.scope = "snsapi_userinfo";
                        req1.state = "0";
                        api.sendReq(req1);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_bind_qq:// 绑定qq
                DialogUtils.showDialog1(context, "是否绑定新QQ", "确定", "取消");
                DialogUtils.getInstance().setOnButtonClickListener(new DialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(AlertDialog dialog) {
                        //开始登录
                        if (!mTencent.isSessionValid()) {
                            mTencent.login(PersonCenterActivity.this, "all", mListener);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_modify_pws://修改密码
                //防止多次点击
                rlModifyPws.setClickable(false);
                // Page 3 with the bound phone number is what RegistActivity gets for the password
                // change.
                Intent intent=new Intent(context,RegistActivity.class);
                intent.putExtra("page",3);
                intent.putExtra("phone",bindphone);
                startActivity(intent);
                rlModifyPws.setClickable(true);

                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a code saved while the WeChat screen was open is exchanged once
        // the user comes back. The request uses the app id, the app secret and that code, with
        // grant_type authorization_code.
        if (!TextUtils.isEmpty(LoggingActivity.CODE)) {
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                    + Comments.WEIXINAppID + "&secret=" + Comments.WEIXINAppSeCret
                    + "&code=" + LoggingActivity.CODE + "&grant_type=authorization_code";
            volleyget(url);
        }
    }

    /**
     * volley 获取  微信的  openid  和 accessToken
     *
     * @param url
     */
    private void volleyget(String url) {
        // Sends a GET with Volley. The success listener runs on the main thread and passes the
        // parsed WxInform1 to the handler as what 3.
        mQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    KLog.i(response.toString());
                    WxInform1 inform1 = null;
                    try {
                        Gson gs = new Gson();
                        inform1 = gs.fromJson(response.toString(), WxInform1.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // The message is sent even when parsing failed and inform1 is null, so the
                    // handler still clears LoggingActivity.CODE.
                    Message message = Message.obtain();
                    message.obj = inform1;
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        }, new Response.ErrorListener() {
            // On a network error nothing is cleared, so LoggingActivity.CODE stays set and the
            // next onResume tries the exchange again.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(stringRequest);
    }

    /**
     * 绑定第三方账号
     *
     * @param name   第三方平台名称
     * @param code   access_token
     * @param openid openid
     */
    private void bandExternal(String name, String code, String openid) {
        // With no network only a toast is shown and no loading dialog opens, so there is nothing
        // to dismiss.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            return;
        }
        // The loading dialog opened here is closed in both onError and onResponse.
        DialogUtils.LoadDialog(context, "");
        // The platform name ("qq" or "wechat") goes in external_name, the access token in
        // open_code and the openid unchanged.
        OkHttpUtils.post()
                .url(urlBindExternal)
                .addParams("u_id", "" + userId)
                .addParams("authkey", userAuthkey)
                .addParams("device", Apn.DEVICE)
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("open_code", "" + code)
                .addParams("external_name", "" + name)
                .addParams("openid", openid)
                .build()
                .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KLog.i(e);
                        DialogUtils.dissDialog(); //加载中数据
                    }

                    @Override
                    public void onResponse(UpdateIDcardPic responseJson, int i) {
                        if (responseJson.getCode()==200){
                            UiUtils.showToast(context, "绑定成功");
                            // A successful bind fetches the profile again, so the bound-account
                            // labels show the server's new values.
                            loadUserInfo();
                        }else {
                            UiUtils.showToast(context, responseJson.getMsg());
                        }
                        DialogUtils.dissDialog(); //加载中数据
                    }
                });
    }

    /**
     * Only a completed login leads to a bind request; errors and cancellations are ignored.
     */
    private class QQLoginListener implements IUiListener {
        @Override
        public void onComplete(Object object) {
            initOpenIdAndToken(object);
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * popwindow
     */
    private Dialog mCameraDialog;

    /**
     * Handles the three buttons of the photo dialog. On Android M and later, a missing permission
     * is requested with code 1 (camera) or 2 (storage), and onRequestPermissionsResult goes on
     * with the action once permission is granted. The dialog is closed right after, whether or not
     * the permission is already held.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.photo_take:
                    //去拍照
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            //没有调用相机的权限 申请拍照权限
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            takePhoto();
                        }
                    } else {
                        takePhoto();
                    }

                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                case R.id.photo_sel:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            //没有读写文件权限 申请相册权限
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
                            selectPhoto();
                        }

                    } else {
                        selectPhoto();
                    }
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }

                    break;
                case R.id.pohto_back:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Builds the picker as a bottom sheet, 20 px above the bottom edge. root.measure(0, 0)
     * measures with UNSPECIFIED specs, so the window is exactly as tall as the layout's natural
     * height.
     */
    private void disPlayPhotoDialog() {
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.item_pop_view, null);
        root.findViewById(R.id.photo_take).setOnClickListener(listener);
        root.findViewById(R.id.photo_sel).setOnClickListener(listener);
        root.findViewById(R.id.pohto_back).setOnClickListener(listener);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // The cast applies to widthPixels alone, so the rest is integer arithmetic: a 1080 px
        // screen gives 1080 * 9 / 10 = 972 px.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels * 9 / 10; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    //镶嵌一个dialog对话框
    private void editDialog() {
        // Fills the field with the current nickname and puts the cursor after its last character.
        // The dialog closes on OK whether or not the input was sent.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog ad = builder.create();
        View view = View.inflate(context, R.layout.dialog_edit, null);
        final EditText et_comment = (EditText) view.findViewById(R.id.et_comment);
        et_comment.setText( "" + tvNameMine.getText().toString());
        et_comment.setSelection((""+tvNameMine.getText().toString()).length());
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etcomment = et_comment.getText().toString().trim();
                // Input that is empty after trimming only shows a toast, and no request is sent.
                if (TextUtils.isEmpty(etcomment)) {
                    UiUtils.showToast(context, "请先填写昵称！");
                } else {
                    updataUserInfo();
                }
                ad.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.setView(view);
        ad.show();
    }

    /**
     * 更新用户个人信息
     */
    private void updataUserInfo() {
        //访问网络 添加数据
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            // Sends only the nickname change; sex and birthday go as empty strings. A failed
            // request is only logged, so the label keeps its old text.
            OkHttpUtils.
                    post().
                    url(urlUpdateUserInfo).
                    addParams("u_id", "" + userId).
                    addParams("serial_code", DeviceUtils.getUniqueId(context)).
                    addParams("authkey", userAuthkey).
                    addParams("u_name", "" + etcomment).
                    addParams("sex", "").
                    addParams("birthday", "").
                    build().
                    execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);

                        }

                        @Override
                        public void onResponse(UpdateIDcardPic responseJson, int i) {
                            if (responseJson.getCode() == 200) {
                                tvNameMine.setText("" + etcomment);
                                UiUtils.showToast(context, "修改成功！");
                            } else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }

                        }
                    });
        }

    }

    private void loadUserInfo() {
        //访问网络 查询历史数据
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            // On code 200 with a non-null collection, the five profile fields are overwritten and
            // shown again. head_icon passes through CommonUtil.getUrl before Glide loads it, and a
            // reply with a null collection leaves the screen as it was.
            OkHttpUtils.
                    post().
                    url(urlUserInfo).
                    addParams("u_id", "" + userId).
                    addParams("serial_code", DeviceUtils.getUniqueId(context)).
                    addParams("authkey", userAuthkey).
                    build().
                    execute(new GenericsCallback<UserInfoBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(UserInfoBean responseJson, int i) {
                            if (responseJson.getCode() == 200) {
                                UserInfoBean.CollectionBean collection = responseJson.getCollection();
                                if (collection != null) {
                                    name=collection.getU_name();
                                    imgurl=CommonUtil.getUrl(collection.getHead_icon());
                                    bindphone=collection.getPhone();
                                    bindwx=collection.getWechat_openid();
                                    bindqq=collection.getQq_openid();
                                    setData();
                                }
                            } else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked. For code 2 that is the result for
        // WRITE_EXTERNAL_STORAGE, the first permission requested.
        switch (requestCode) {
            case 1:
                //拍照
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许拍照权限
                    takePhoto();
                } else {
                    UiUtils.showToast(context, "没有获得拍照权限，不能使用该功能！");
                }
                break;
            case 2:
                //从图库选择
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许的读取文件权限
                    selectPhoto();
                } else {
                    UiUtils.showToast(context, "没有获得文件读取权限，不能使用该功能！");
                }
                break;
            default:
                break;
        }
    }

    private void takePhoto() {
        // Without EXTRA_OUTPUT the camera app returns a small bitmap in the "data" extra, which
        // onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 100);//打开相机
    }

    /**
     * 从相册里选择一张图片
     */
    private void selectPhoto() {
        // 单选
        MultiImageSelector.create(this)
                .single()
                .showCamera(false)
                .start(this, 200);//打开相册
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. That includes the ones passed on to Tencent, so a
        // cancelled QQ login never reaches mListener through this path.
        if ((resultCode == RESULT_OK)) {
            if (requestCode == 100) {
                bitmap = (Bitmap) data.getExtras().get("data");
                if(bitmap != null) {
                    //Bitmap转换成file
                    Glide.with(MyApp.getContext()).load(bitmap.toString()).transform(new GlideCircleImage(context)).into(ivImgMine);
                    //创建子线程
                    DialogUtils.LoadDialog(this, "");
                    // Compression, the file write and the upload run off the main thread. The
                    // loading dialog stays open until sendHeadIcon's callback closes it.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveBitmap(bitmap, bitmap.toString());
                        }
                    });
                    thread.start();
                }
            } else if(requestCode == 200){
                // Every selected path is shown in the avatar view first. In single mode the list
                // holds at most one path.
                final List<String> paths = data.getStringArrayListExtra("select_result");
                for (String p:paths){
                    Glide.with(MyApp.getContext()).load(p).transform(new GlideCircleImage(context)).into(ivImgMine);
                }
                //压缩并保存图片
                DialogUtils.LoadDialog(this, "");
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (String p : paths) {
                            // Each decoded file is rotated by the degree ImageUtils reports for it
                            // before it is saved, so the uploaded image keeps that orientation.
                            int degree = ImageUtils.getBitmapDegree(p);
                            Bitmap mbitmap = BitmapFactory.decodeFile(p);
                            bitmap = ImageUtils.rotateBitmapByDegree(mbitmap, degree);
                            if (bitmap != null) {
                                saveBitmap(bitmap, bitmap.toString()); // 保存bitmap到本地 之后上传
                            } else {
                                // A picture that doesn't decode is not sent, and the loading
                                // dialog closes.
                                DialogUtils.dissDialog();
                            }
                        }
                    }
                });
                thread.start();
            }else if(requestCode == 300){
                // Request code 300 refreshes the profile from the server.
                loadUserInfo();
            } else {
                // Any other request code is passed to the Tencent SDK, which delivers QQ login
                // results to mListener.
                Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
            }
        }
    }

    private void roundPic() {
        Bitmap backBp = BitmapFactory.decodeResource(getResources(), R.drawable.feedback_camera);
        alterBitmap = Bitmap.createBitmap(backBp.getWidth(), backBp.getHeight(), backBp.getConfig());
        Canvas canvas = new Canvas(alterBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(backBp, new Matrix(), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //前景图片缩放到背景相同
        bitmap = Bitmap.createScaledBitmap(bitmap, backBp.getWidth(), backBp.getHeight(), true);
        canvas.drawBitmap(bitmap, new Matrix(), paint);
    }

    /**
     * 图片保存
     *
     * @param name 图片的名字
     */
    private void saveBitmap(Bitmap bitmap, String name) {
        if (bitmap != null) {
            // Files go into a "qmjxh" folder under the app's private files directory. mkdir does
            // nothing harmful when the folder already exists.
            File dir = new File(getFilesDir(), "qmjxh");
            dir.mkdir();
            File file = new File(dir, name);
            int quality = 100;
            try {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // 把压缩后的数据存放到bos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bao);
                // 压缩之后的大小
                int length = bao.toByteArray().length / 1024 / 1024;
                // 循环判断如果压缩后图片是否大于1m,大于继续压缩
                while (length >= 1) {
                    // 清空baos
                    bao.reset();
                    // 这里压缩quality%，把压缩后的数据存放到baos中
                    quality = quality - 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bao);
                    length = bao.toByteArray().length / 1024 / 1024;// 图片的压缩大小
                }
                //先保存在本地
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bao.toByteArray());
                fos.flush();
                fos.close();
                // The file is recorded and then uploaded on the same background thread that called
                // saveBitmap.
                listFile.add(file);
                sendHeadIcon(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendHeadIcon(File file) {
        // Sends a multipart POST whose file part is named after the user id; for example, userId
        // 42 uploads "42.jpg". The saved file's own name is not sent.
        OkHttpUtils.
                post().
                addFile("file", userId + ".jpg", file).
                addParams("u_id", "" + userId).
                addParams("serial_code", DeviceUtils.getUniqueId(context)).
                addParams("authkey", userAuthkey).
                url(urlUpdateIcon).
                build().
                execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KLog.d("Exception*******************************************" + e);
                        DialogUtils.dissDialog(); //加载中数据
                    }

                    @Override
                    public void onResponse(UpdateIDcardPic updateIDcardPic, int i) {
                            // On success the toast appears and the activity finishes, so the
                            // caller gets control back after the avatar change. Any other code
                            // only shows the server's message, and the loading dialog closes in
                            // both cases.
                            if (updateIDcardPic.getCode() == 200) {
                                UiUtils.showToast(context, "修改成功！");
                                finish();
                            } else {
                                UiUtils.showToast(context, updateIDcardPic.getMsg());
                            }
                        DialogUtils.dissDialog(); //加载中数据
                    }
                });
    }

}
