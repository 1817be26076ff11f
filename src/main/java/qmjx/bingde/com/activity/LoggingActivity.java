/*
 * Runs the login screen, which signs a user in with phone and password, with WeChat or with QQ,
 * and on success stores the returned account data and registers a push alias. Each path posts to
 * the same login endpoint and handles the result in a callback: code 200 saves id, name and auth
 * key, finishes the screen and registers the alias, while code 210 on the social paths opens the
 * phone-binding screen. WeChat login runs in steps: the auth request goes out from a click, a code
 * is later read from the static CODE in onResume, and that code is exchanged for an access token.
 * Network replies are handed to the main thread through a Handler keyed on message numbers. The
 * static api and CODE, and the stored user preferences, are shared beyond this one instance.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONException;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.GoodsClassify;
import qmjx.bingde.com.bean.Login;
import qmjx.bingde.com.bean.QQInform1;
import qmjx.bingde.com.bean.QQUserInform;
import qmjx.bingde.com.bean.WxInform1;
import qmjx.bingde.com.bean.WxUserInform;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.http.Comments;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.MD5Utils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

/**
 * Login screen. The views are bound in onCreate, and the WeChat and QQ SDK objects are created in
 * initData.
 */
public class LoggingActivity extends BaseActivity {

    /**
     * Preferences store for the signed-in user. It is reset to a logged-out state in initData and
     * written on every successful login.
     */
    private SPUtils spUser;
    private WxUserInform userInform;
    /**
     * Volley queue, created lazily by volleyget. getWxInfo reuses it without creating it, so
     * volleyget must have run first.
     */
    private RequestQueue mQueue;
    private QQLoginListener mListener;
    private Tencent mTencent;
    public static String openid;
    /**
     * Cached copies of the stored id and auth key, re-read right after each successful login.
     * setTagAndAlias builds the push alias from userId.
     */
    private int userId;
    private String userAuthkey;
    /**
     * Login endpoint shared by phone, WeChat and QQ login. The request parameters decide which
     * kind of login the server performs.
     */
    private String urlLogin = Apn.SERVERURL + Apn.LOGIN;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.btn_logg)
    Button btnLogg;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.rl_qmjx)
    RelativeLayout rlQmjx;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    private String phone;
    private String pwd;
    private UserInfo mInfo;


    /**
     * Layout resource that BaseActivity inflates for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_logging;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Writes id 0, an empty name and auth key "-1" on every entry, so the stored user reads as
     * logged out until a login succeeds. It clears CODE so a stale WeChat code is not exchanged in
     * the next onResume, then creates the SDK objects the click handlers need.
     */
    @Override
    public void initData() {
        tvTitle.setText("登录");
        tvTitleRight.setText("注册");
        spUser = new SPUtils(context, Apn.USER);
        spUser.putInt(Apn.USERID, 0);
        spUser.putString(Apn.USERNAME, "");
        spUser.putString(Apn.USERAUTHKEY, "-1");
        CODE = null;
        wxinit();
        QQinit();

    }

    /**
     * WeChat API handle, public and static. It is created in wxinit and used by the WeChat click
     * handler to send the auth request.
     */
    public static IWXAPI api;
    /**
     * WeChat authorization code. onResume exchanges it when it is non-empty, and handler case 3
     * clears it once the exchange reply arrives.
     */
    public static String CODE;

    /**
     * Creates the WeChat API object and registers the app id. This must happen before api.sendReq
     * is called in onViewClicked.
     */
    private void wxinit() {
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Comments.WEIXINAppID);

    }

    /**
     * Runs on every return to this screen, including after the WeChat auth flow. It starts the
     * token exchange only when CODE holds a value, so ordinary resumes do nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(CODE)) {
            // Token-exchange request: app id, app secret and the received code, with the grant
            // type set to authorization_code.
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                    + Comments.WEIXINAppID
                    + "&secret="
                    + Comments.WEIXINAppSeCret
                    + "&code=" + CODE + "&grant_type=authorization_code";
            volleyget(url);
        }
    }

    /**
     * Posts the WeChat openid and access token to the login endpoint after a connectivity check.
     * If the network is down it only shows a toast and sends nothing.
     */
    private void weixinlogin(WxInform1 userInform) {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            DialogUtils.LoadDialog(context, "");
            OkHttpUtils
                    .post()
                    .url(urlLogin)
                    .addParams("serial_code",   ""+DeviceUtils.getUniqueId(context))
                    .addParams("device",  ""+ Apn.DEVICE)
                    .addParams("wechat_openid",  ""+userInform.getOpenid())
                    .addParams("open_code", ""+userInform.getAccess_token())
                    .build()
                    .execute(
                            new GenericsCallback<Login>(
                                    new JsonGenericsSerializator()) {

                                // Network or parse failure: the error is logged and the loading
                                // dialog closed, with no message to the user.
                                @Override
                                public void onError(Call call, Exception e,
                                                    int id) {
                                    KLog.i(e);
                                    DialogUtils.dissDialog();

                                }

                                @Override
                                public void onResponse(Login responseJson,
                                                       int id) {
                                    // Success branch, which works the same as the phone and QQ
                                    // paths. finish() only schedules the activity's end, so the
                                    // refresh flag and alias registration below still run.
                                    if (responseJson.getCode() == 200) {
                                        Login.LoginBean login = responseJson.getLogin();
                                        spUser.putInt(Apn.USERID,
                                                login.getU_id());
                                        spUser.putString(Apn.USERNAME,
                                                login.getU_name());
                                        spUser.putString(Apn.USERAUTHKEY,
                                                login.getAuthkey());

                                        // Re-reads the stored values into the fields.
                                        // setTagAndAlias depends on userId being set here first.
                                        userId = spUser.getInt(Apn.USERID);
                                        userAuthkey = spUser
                                                .getString(Apn.USERAUTHKEY);


                                        finish();
                                        Apn.ISREFRESH = true;

                                        setTagAndAlias();


                                    } else if (responseJson.getCode() == 210) {

                                        Login.WechatUserinfoBean wechat_userinfo = responseJson.getWechat_userinfo();

                                        Intent intent = new Intent(context,
                                                BandPhoneActivity.class);

                                        intent.putExtra("wxUserInform",wechat_userinfo);
                                        intent.putExtra("page",0);

                                        startActivity(intent);
                                    } else {
                                        UiUtils.showToast(context, responseJson.getMsg());
                                    }
                                    // Runs after every branch, so the dialog opened above is
                                    // always closed once a reply is parsed.
                                    DialogUtils.dissDialog();
                                }
                            });
        }
    }

    /**
     * Receives results posted from network and SDK callbacks and acts on them on the main thread.
     * msg.what selects the kind of payload: 1 for QQ profile, 3 for WeChat token, 4 for WeChat
     * profile. Values not listed are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    QQInform1 obj = (QQInform1) msg.obj;

                    break;
                case 1:

                    // The avatar URL is re-read from ISO-8859-1 bytes as UTF-8. On an encoding
                    // error the stack trace is printed and the toast below still shows.
                    QQUserInform qqUserInform = (QQUserInform) msg.obj;
                    KLog.i(qqUserInform.toString());
                    String s;
                    try {
                        String figureur2 = qqUserInform.getFigureurl_qq_2();
                        s = new String(figureur2.getBytes("ISO-8859-1"),
                                "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    UiUtils.showToast(context, "拿到qq用户信息了");
                    break;


                // WeChat token reply from volleyget. A null payload means the JSON failed to
                // parse, so login is skipped.
                case 3:
                    WxInform1 inform1 = (WxInform1) msg.obj;
                    if (inform1 != null) {
                        weixinlogin(inform1);
                    }

                    // Cleared whether or not login was attempted, so a later onResume does not
                    // exchange the same code again.
                    CODE = null;
                    break;
                // WeChat profile reply from getWxInfo. It is only stored in the userInform field.
                case 4:
                    WxUserInform wxUserInform = (WxUserInform) msg.obj;
                    userInform = wxUserInform;
                    break;
            }
        }

        ;
    };

    /**
     * Fetches a WeChat user profile from the given URL and posts it to the handler as what 4. A
     * parse failure posts a null payload, and an HTTP error posts nothing.
     */
    private void getWxInfo(String url) {

        StringRequest stringRequest = new StringRequest(
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    String res = "";
                    try {
                        // Volley decodes the body as ISO-8859-1 when the response declares no
                        // charset. Re-encoding to those bytes and decoding as UTF-8 recovers
                        // non-ASCII text such as nicknames.
                        res = new String(response.getBytes("ISO-8859-1"),
                                "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    KLog.i(res.toString());

                    WxUserInform inform1 = null;
                    try {
                        Gson gs = new Gson();
                        inform1 = gs.fromJson(res.toString(),
                                WxUserInform.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();

                    }

                    Message message = Message.obtain();
                    message.obj = inform1;
                    message.what = 4;
                    handler.sendMessage(message);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(stringRequest);
    }

    /**
     * Sends the token-exchange GET and posts the parsed WxInform1 to the handler as what 3. This
     * hands login off to the main thread.
     */
    private void volleyget(String url) {
        // Creates the queue on first use and reuses it on later calls.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    KLog.i(response.toString());
                    // Stays null when Gson rejects the body. Handler case 3 checks for that before
                    // attempting login.
                    WxInform1 inform1 = null;
                    try {
                        Gson gs = new Gson();
                        inform1 = gs.fromJson(response.toString(),
                                WxInform1.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();

                    }

                    Message message = Message.obtain();
                    message.obj = inform1;
                    message.what = 3;
                    handler.sendMessage(message);
                }

            }
        }, new Response.ErrorListener() {
            // HTTP errors are dropped, so no message is posted and CODE stays set until some other
            // path clears it.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(stringRequest);
    }


    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Single click handler for the five bound views, selected by view id.
     */
    @OnClick({R.id.tv_title_right, R.id.btn_logg, R.id.tv_forget_pwd, R.id.ll_wx, R.id.ll_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The register and forgot-password entries both open RegistActivity. The page extra
            // tells them apart: 1 for register, 0 for forgot password.
            case R.id.tv_title_right:

                Intent intent = new Intent(context, RegistActivity.class);
                intent.putExtra("page",1);
                startActivity(intent);
                break;
            // Both fields are trimmed, and an empty value stops with a toast before any request is
            // made. For example, "  " for the phone counts as empty.
            case R.id.btn_logg:
                phone = etPhone.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    UiUtils.showToast(context, "手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    UiUtils.showToast(context, "密码不能为空");
                    return;
                }

                login(phone,pwd);
                break;

            case R.id.tv_forget_pwd:
                Intent intent1 = new Intent(context, RegistActivity.class);
                intent1.putExtra("page",0);
                startActivity(intent1);
                break;

            // Asks the WeChat app for authorization with the user-info scope. The resulting code
            // must come back through CODE for onResume to pick up.
            case R.id.ll_wx:
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "0";
                api.sendReq(req);

                break;
            // Starts QQ login only when no valid session exists. The result arrives through
            // onActivityResult and then mListener.
            case R.id.ll_qq:
                if (!mTencent.isSessionValid()) {
                    mTencent.login(this, "all", mListener);
                }

                break;
        }
    }

    /**
     * A new listener is created on every call, but the Tencent instance is created only once per
     * activity.
     */
    private void QQinit() {
        mListener = new QQLoginListener();
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Comments.QQAppID, this);
        }
    }

    /**
     * Parses the QQ login result, whose text form is JSON, into openid and access token, then
     * starts the server login.
     */
    private void initOpenIdAndToken(Object object) {
        Gson gson = new Gson();
        QQInform1 qqInform1 = null;
        try {
            qqInform1 = gson.fromJson(object.toString(), QQInform1.class);


            qqlogin(qqInform1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * QQ counterpart of weixinlogin. It sends qq_openid instead of wechat_openid and handles codes
     * 200, 210 and other replies the same way.
     */
    private void qqlogin(QQInform1 qqInform1) {


        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            DialogUtils.LoadDialog(context, "");
            OkHttpUtils
                    .post()
                    .url(urlLogin)
                    .addParams("serial_code",   ""+DeviceUtils.getUniqueId(context))
                    .addParams("device",  ""+ Apn.DEVICE)
                    .addParams("qq_openid",  ""+qqInform1.getOpenid())
                    .addParams("open_code", ""+qqInform1.getAccess_token())
                    .build()
                    .execute(
                            new GenericsCallback<Login>(
                                    new JsonGenericsSerializator()) {

                                @Override
                                public void onError(Call call, Exception e,
                                                    int id) {
                                    KLog.i(e);
                                    DialogUtils.dissDialog();

                                }

                                @Override
                                public void onResponse(Login responseJson,
                                                       int id) {
                                    if (responseJson.getCode() == 200) {
                                        Login.LoginBean login = responseJson.getLogin();
                                        spUser.putInt(Apn.USERID,
                                                login.getU_id());
                                        spUser.putString(Apn.USERNAME,
                                                login.getU_name());
                                        spUser.putString(Apn.USERAUTHKEY,
                                                login.getAuthkey());

                                        userId = spUser.getInt(Apn.USERID);
                                        userAuthkey = spUser
                                                .getString(Apn.USERAUTHKEY);


                                        finish();
                                        Apn.ISREFRESH = true;

                                        setTagAndAlias();


                                    } else if (responseJson.getCode() == 210) {

                                        // Code 210 forwards the QQ user info to BandPhoneActivity.
                                        // page 1 marks it as the QQ case.
                                        Login.QqUserinfoBean qqUserinfoBean = responseJson.getQq_userinfo();

                                        Intent intent = new Intent(context,
                                                BandPhoneActivity.class);
                                        intent.putExtra("qqUserInform",qqUserinfoBean);
                                        intent.putExtra("page",1);
                                        startActivity(intent);
                                    } else {
                                        UiUtils.showToast(context, responseJson.getMsg());
                                    }
                                    DialogUtils.dissDialog();
                                }
                            });
        }
    }

    /**
     * Callback for the QQ login flow. Only a completed login leads anywhere, through
     * initOpenIdAndToken; error and cancel take no action.
     */
    private class QQLoginListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            initOpenIdAndToken(o);

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Requests the QQ profile using the current session token and posts it to the handler as what
     * 1. It needs a valid session in mTencent.
     */
    private void getUserInfo() {
        QQToken token = mTencent.getQQToken();
        mInfo = new UserInfo(this, token);
        mInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Gson gson = new Gson();

                try {
                    QQUserInform qqUserInform = gson.fromJson(o.toString(), QQUserInform.class);
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = qqUserInform;
                    handler.sendMessage(message);
                } catch (Exception e) {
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
     * Passes the QQ login activity result back to the SDK, which then calls mListener's callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);

    }

    /**
     * Phone and password login. The password is sent only as the MD5 of its trimmed text, along
     * with the device serial code and device type.
     */
    private void login(String phone, final String pwd) {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            DialogUtils.LoadDialog(context, "登录中");
            OkHttpUtils
                    .post()
                    .url(urlLogin)
                    .addParams("phone", etPhone.getText().toString().trim())
                    .addParams("password", MD5Utils.getMD5(etPwd.getText().toString().trim()))
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("device", Apn.DEVICE)
                    .build()
                    .execute(
                            new GenericsCallback<Login>(
                                    new JsonGenericsSerializator()) {

                                // Declared on the callback but never assigned in this callback.
                                private List<GoodsClassify.CateBean> cateList;

                                @Override
                                public void onError(Call call, Exception e,
                                                    int id) {
                                    KLog.i(e);
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();

                                }

                                @Override
                                public void onResponse(Login responseJson,
                                                       int id) {
                                    // Same success handling as the social logins. There is no 210
                                    // case here, so any non-200 reply shows the server's message.
                                    if (responseJson.getCode() == 200) {
                                        Login.LoginBean login = responseJson.getLogin();
                                        spUser.putInt(Apn.USERID,
                                                login.getU_id());
                                        spUser.putString(Apn.USERNAME,
                                                login.getU_name());
                                        spUser.putString(Apn.USERAUTHKEY,
                                                login.getAuthkey());

                                        userId = spUser.getInt(Apn.USERID);
                                        userAuthkey = spUser
                                                .getString(Apn.USERAUTHKEY);


                                        finish();
                                        Apn.ISREFRESH = true;

                                        setTagAndAlias();


                                    } else {
                                        UiUtils.showToast(context, responseJson.getMsg());
                                    }
                                    DialogUtils.getInstance();
                                    DialogUtils.dissDialog();
                                }
                            });
        }
    }


    /**
     * Registers the push alias and a single tag, both equal to userId followed by the device id.
     * For example, user 42 on a device with id "abc" gets "42abc", because int + String
     * concatenates. It must run after userId has been refreshed from the stored login.
     */
    private void setTagAndAlias() {
        Set<String> tags = new HashSet<>();
        tags.add(userId + DeviceUtils.getUniqueId(context));

        KLog.i(JPushInterface.getRegistrationID(MyApp.getContext()));
        JPushInterface.setAliasAndTags(MyApp.getContext(), userId + DeviceUtils.getUniqueId(context), tags, mAliasCallback);

    }

    /**
     * Receives the push alias result and only logs it. Code 0 means success, 6002 a timeout, and
     * anything else is logged with its code; nothing is retried here.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success" + "极光推送别名设置成功";
                    KLog.i(logs);

                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s." + "极光推送别名设置失败，60秒后重试";

                    KLog.i(logs);

                    break;
                default:
                    logs = "极光推送设置失败，Failed with errorCode = " + code;

                    KLog.i(logs);

            }

        }
    };

}
