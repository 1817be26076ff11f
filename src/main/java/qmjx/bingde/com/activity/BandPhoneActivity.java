/*
 * Binds a phone number to a WeChat or QQ login. initData reads the "page" extra to choose which
 * user-info parcel to keep. The send-code button checks the number, starts a 60-second countdown
 * and requests an SMS code; a 200 reply to that request sets pc_id. The bind button checks the
 * input again and posts the phone number, code, pc_id and the serialized user info. On a 200 reply
 * it stores the returned id, name and authkey, closes this screen and LoggingActivity, sets
 * Apn.ISREFRESH and registers a JPush alias and tag built from the user id and device id.
 */
package qmjx.bingde.com.activity;

import android.os.Bundle;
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

import com.alibaba.fastjson.JSON;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.Login;
import qmjx.bingde.com.bean.VerifiCodeBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CountDownTimerUtils;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.PhoneUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

public class BandPhoneActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.rl_qmjx)
    RelativeLayout rlQmjx;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.tv_send_verify)
    TextView tvSendVerify;
    @BindView(R.id.btn_band_phone)
    Button btnBandPhone;
    private SPUtils spUser;
     /**
      * Set only by a 200 reply to the verification-code request. bandPhone sends it as text, so
      * binding before any code reply sends the int default, "0".
      */
     private int pc_id;
    private int userId;
    private String userName;
    private String userAuthkey;
    private String event = "3";//绑定手机验证码
    private String urlGetVerifiCode = Apn.SERVERURL1 + Apn.VERIFICODE;
    private String urlBindPhone = Apn.SERVERURL1 + Apn.BINDPHONE;
    /**
     * Filled only when page is 0. When page is 1 this stays null, and qqUserInform is filled
     * instead.
     */
    private Login.WechatUserinfoBean wxUserInform;
    private Login.QqUserinfoBean qqUserInform;
    /**
     * Chooses the login source: 0 means WeChat and 1 means QQ. With any other value, initData
     * reads neither parcel and bandPhone posts no request.
     */
    private int page;

    @Override
    public int getLayoutId() {//绑定手机号
        return R.layout.activity_band_phone;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        tvTitle.setText("绑定手机号");
        spUser = new SPUtils(context, Apn.USER);
        // getExtras() returns null when the intent has no extras, and then this line throws. If
        // the bundle exists but has no "page" key, getInt returns 0, so the WeChat path is taken.
        page = getIntent().getExtras().getInt("page");
        if (page == 0) {
            wxUserInform = getIntent().getParcelableExtra("wxUserInform");
        } else if (page == 1) {
            qqUserInform = getIntent().getParcelableExtra("qqUserInform");
        }
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the inflated layout. Every view
        // access and click below depends on this binding.
        ButterKnife.bind(this);

    }

    private void bandPhone() {
        // The network check runs before the loading dialog is shown, so being offline gives only a
        // toast and no dialog that would need dismissing.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            return;
        } else {
            DialogUtils.LoadDialog(context, "");
        }
        if (page == 0) {
            // WeChat branch. It sends u_id "0" and an empty authkey, plus the device serial and
            // the trimmed inputs. fastjson turns the WeChat profile into a JSON string under
            // wechat_userinfo.
            OkHttpUtils.post()
                    .url(urlBindPhone)
                    .addParams("u_id", "0")
                    .addParams("authkey", "")
                    .addParams("device", Apn.DEVICE)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("phone_number", etPhone.getText().toString().trim())
                    .addParams("pc_id", pc_id + "")
                    .addParams("code", etVerify.getText().toString().trim())
                    .addParams("wechat_userinfo", JSON.toJSONString(wxUserInform))
                    .build()
                    .execute(new GenericsCallback<Login>(new JsonGenericsSerializator()) {

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
                        }

                        @Override
                        public void onResponse(Login responseJson, int i) {
                            // Only code 200 counts as success. Any other code shows the server's
                            // msg and leaves the stored user data untouched.
                            if (responseJson.getCode() == 200) {
                                Login.LoginBean login = responseJson.getLogin();
                                spUser.putInt(Apn.USERID, login.getU_id());
                                spUser.putString(Apn.USERNAME, login.getU_name());
                                spUser.putString(Apn.USERAUTHKEY, login.getAuthkey());
                                // The id and authkey are read back from the store rather than from
                                // the response. setTagAndAlias then builds the push alias from
                                // this stored userId.
                                userId = spUser.getInt(Apn.USERID);
                                userAuthkey = spUser.getString(Apn.USERAUTHKEY);
                                // Closes this screen and then LoggingActivity, so the user does
                                // not land back on the login screen. Apn.ISREFRESH is left true
                                // for other screens to read.
                                finish();
                                finishActivityManager.finishActivity(LoggingActivity.class);
                                Apn.ISREFRESH = true;
                                setTagAndAlias();
                            } else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                            // Runs after both outcomes, and onError also dismisses the dialog, so
                            // the loading dialog opened in bandPhone is closed on every reply
                            // path.
                            DialogUtils.dissDialog();
                        }
                    });
        } else if (page == 1) {
            // QQ branch. It matches the WeChat request except that the QQ profile is sent as JSON
            // under qq_userinfo, and its callback does the same work.
            OkHttpUtils.post()
                    .url(urlBindPhone)
                    .addParams("u_id", "0")
                    .addParams("authkey", "")
                    .addParams("device", Apn.DEVICE)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("phone_number", etPhone.getText().toString().trim())
                    .addParams("pc_id", pc_id + "")
                    .addParams("code", etVerify.getText().toString().trim())
                    .addParams("qq_userinfo", JSON.toJSONString(qqUserInform))
                    .build()
                    .execute(new GenericsCallback<Login>(new JsonGenericsSerializator()) {

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
                        }

                        @Override
                        public void onResponse(Login responseJson, int i) {
                            if (responseJson.getCode() == 200) {
                                Login.LoginBean login = responseJson.getLogin();
                                spUser.putInt(Apn.USERID, login.getU_id());
                                spUser.putString(Apn.USERNAME, login.getU_name());
                                spUser.putString(Apn.USERAUTHKEY, login.getAuthkey());
                                userId = spUser.getInt(Apn.USERID);
                                userAuthkey = spUser.getString(Apn.USERAUTHKEY);
                                finish();
                                finishActivityManager.finishActivity(LoggingActivity.class);
                                Apn.ISREFRESH = true;
                                setTagAndAlias();
                            } else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    /**
     * Requests an SMS code for the bind event; only a 200 reply updates pc_id, and a failed call
     * is logged and shown as a toast, so pc_id keeps its old value.
     */
    private void getVerifiCode() {
        // Unlike bandPhone, this request shows no loading dialog. The countdown on the button is
        // the only feedback while it runs.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            return;
        }
        OkHttpUtils.post()
                .url(urlGetVerifiCode)
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("phone_number", etPhone.getText().toString().trim())
                .addParams("event", event)
                .build()
                .execute(new GenericsCallback<VerifiCodeBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KLog.i(e);
                        UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
                    }

                    @Override
                    public void onResponse(VerifiCodeBean responseJson, int i) {
                        // Only a success reply overwrites pc_id. A later request with a failed
                        // reply leaves the pc_id from an earlier successful request in place.
                        if (responseJson.getCode() == 200) {
                            pc_id = responseJson.getPc_id();
                        } else {
                            UiUtils.showToast(context, responseJson.getMsg());
                        }
                    }
                });
    }

    @OnClick({R.id.tv_send_verify, R.id.btn_band_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_verify:
                // The checks run in order: empty number first, then the format check in
                // PhoneUtils.isMobileNO. Only a number that passes both starts the countdown and
                // the request.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    UiUtils.showToast(context, "请先填写手机号！");
                } else if (!PhoneUtils.isMobileNO(etPhone.getText().toString().trim())) {
                    UiUtils.showToast(context, "请检查手机号码是否有误！");
                } else {
                    // 60000 ms total with 1000 ms ticks gives 60 ticks on tvSendVerify. The timer
                    // starts before the request is sent and keeps running whatever the reply is.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tvSendVerify, 60000, 1000);
                    mCountDownTimerUtils.start();
                    getVerifiCode();
                }
                /*
                * 获取验证码
                * */
                break;
            case R.id.btn_band_phone:
                // The bind button repeats the phone checks because the number may have been edited
                // after the code was sent.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    UiUtils.showToast(context, "请先填写手机号！");
                } else if (!PhoneUtils.isMobileNO(etPhone.getText().toString().trim())) {
                    UiUtils.showToast(context, "请检查手机号码是否有误！");
                } else if (TextUtils.isEmpty(etVerify.getText().toString().trim())) {
                    UiUtils.showToast(context, "请先填写验证码！");
                } else {
                    bandPhone();
                }
                //立即绑定
                break;
        }
    }

    /****
     * 推送别名设置
     *******/
    private void setTagAndAlias() {
        // The single tag and the alias are the same string: the user id joined to the device id
        // with no separator. For example, user 42 on device "abc" gives "42abc".
        Set<String> tags = new HashSet<String>();
        tags.add(userId + DeviceUtils.getUniqueId(context));
        // Logs the JPush registration id next to the alias request, so the two can be matched in
        // the logs.
        KLog.i(JPushInterface.getRegistrationID(MyApp.getContext()));
        // The result arrives later through mAliasCallback, not as a return value.
        JPushInterface.setAliasAndTags(MyApp.getContext(), userId + DeviceUtils.getUniqueId(context), tags, mAliasCallback);
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Result codes are only logged. 0 is success, 6002 is a timeout, and every other code
            // falls to the generic message. Nothing in this callback retries the call or changes
            // state.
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
