/*
 * Runs one screen that serves both account registration and password reset, picking the mode from
 * the integer "page" extra read in initData. initData sets the title, the button text and the
 * event code sent with verification-code requests, and hides the invitation, protocol and divider
 * rows in the password modes. Send-code checks the phone, starts a one-minute countdown on the
 * button and posts the code request; a successful reply stores pc_id. Submitting checks the inputs
 * and calls regist or modify based on the button text; both send pc_id and the MD5 of the
 * password. A successful registration saves the user to preferences, then sets a JPush alias and
 * tag.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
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

import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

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
import qmjx.bingde.com.bean.RegistBean;
import qmjx.bingde.com.bean.UpdateIDcardPic;
import qmjx.bingde.com.bean.VerifiCodeBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CountDownTimerUtils;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.FinishActivityManager;
import qmjx.bingde.com.utils.MD5Utils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.PhoneUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

public class RegistActivity extends BaseActivity {


    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.btn_regist)
    Button btnRegist;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_line)
    LinearLayout llLine;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.tv_send_verify)
    TextView tvSendVerify;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_pwd_status)
    ImageView ivPwdStatus;
    @BindView(R.id.rl_pwd_status)
    RelativeLayout rlPwdStatus;
    @BindView(R.id.ll_protocol)
    LinearLayout llProtocol;
    @BindView(R.id.rl_qmjx)
    RelativeLayout rlQmjx;
    @BindView(R.id.ll_invatation)
    LinearLayout llInvatation;
    @BindView(R.id.et_invatation)
    EditText etInvatation;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;

    private SPUtils spUser;
    private int userId;
    private String userAuthkey;
    /**
     * Zero until a successful verification-code reply stores the server's value; regist and modify
     * send it as a string, so submitting before any code reply sends "0".
     */
    private int pc_id;
    /**
     * "1" on the registration pages (1 and 2) and "2" on the password pages (0 and 3), sent as the
     * event parameter of the code request; it stays null for any other page value.
     */
    private String event;
    private String pid;
    private String phone;
    private SPUtils userProtocal;
    /**
     * Address loaded from the protocol preferences and handed to WebActivity when the protocol
     * link is tapped.
     */
    private String user_Protocal;

    private String urlGetVerifiCode = Apn.SERVERURL1 + Apn.VERIFICODE;
    /**
     * Registration posts to SERVERURL, while the code and password-change requests post to
     * SERVERURL1.
     */
    private String urlRegist = Apn.SERVERURL + Apn.REGIST1;
    private String urlmodify = Apn.SERVERURL1 + Apn.MODIFYPSW;
    private int page;


    /**
     * True while the password is shown in plain text; starts false, which matches the hidden
     * state, and is flipped on each tap of rl_pwd_status.
     */
    boolean eyeOpen = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Preferences file where a successful registration stores the user id, authkey and name.
        spUser = new SPUtils(context, Apn.USER);
        userProtocal = new SPUtils(MyApp.getContext(), Apn.USERPROTOCAL);
        user_Protocal=userProtocal.getString(Apn.USERPROTOCAL);

        // Page values: 1 registers; 2 registers with the invitation pid prefilled; 0 changes the
        // password; 3 changes the password with the phone prefilled. Any other value leaves the
        // layout as it is and event stays null.
        page = getIntent().getExtras().getInt("page");
        if (page == 1) {
            tvTitle.setText("注册");
            btnRegist.setText("注册");
            event = "1";
        } else if (page == 0) {
            tvTitle.setText("修改密码");
            event = "2";
            btnRegist.setText("修改密码");
            llLine.setVisibility(View.GONE);
            llInvatation.setVisibility(View.GONE);
            llProtocol.setVisibility(View.GONE);
        } else if (page == 2) {//邀请
            tvTitle.setText("注册");
            btnRegist.setText("注册");
            event = "1";
            // The pid from the invitation scan goes into the invitation field, which regist sends
            // as its pid parameter.
            pid = getIntent().getExtras().getString("pid");
            etInvatation.setText(pid);
        } else if (page == 3) {
            phone = getIntent().getExtras().getString("phone");
            tvTitle.setText("修改密码");
            event = "2";
            btnRegist.setText("修改密码");
            etPhone.setText(phone);
            etInvatation.setFocusable(true);
            etInvatation.setFocusableInTouchMode(true);
            etInvatation.requestFocus();
            llLine.setVisibility(View.GONE);
            llInvatation.setVisibility(View.GONE);
            llProtocol.setVisibility(View.GONE);
        }
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_send_verify, R.id.rl_pwd_status, R.id.btn_regist, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_verify:
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    UiUtils.showToast(context, "请先填写手机号！");
                    return;
                } else if (!PhoneUtils.isMobileNO(etPhone.getText().toString().trim())) {
                    UiUtils.showToast(context, "请检查手机号码是否有误！");
                    return;
                }
                // The countdown gets tvSendVerify with a 60000 ms total and a 1000 ms step, which
                // is 60 one-second ticks; it starts before the request is posted.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tvSendVerify, 60000, 1000);
                mCountDownTimerUtils.start();
                getVerifiCode();
                break;
            case R.id.rl_pwd_status:
                if (eyeOpen == false) {
                    eyeOpen = true;
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);   //显示密码
                    ivPwdStatus.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pwd_show));
                    if (!TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                        // After the input type changes, this puts the cursor back at the end of
                        // the text; it is skipped when the trimmed text is empty.
                        etPwd.setSelection(etPwd.getText().toString().length());
                    }
                } else {
                    eyeOpen = false;
                    // Hidden mode combines TYPE_CLASS_TEXT with the password variation. Visible
                    // mode combines it with the visible-password variation.
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);  //密码隐藏
                    ivPwdStatus.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pwd_hide));
                    if (!TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                        etPwd.setSelection(etPwd.getText().toString().length());
                    }
                }
                break;
            case R.id.btn_regist:
                // Checks run in order: phone empty, phone format, code empty, password empty. The
                // first failure shows a toast and nothing is sent.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    UiUtils.showToast(context, "请先填写手机号！");
                } else if (!PhoneUtils.isMobileNO(etPhone.getText().toString().trim())) {
                    UiUtils.showToast(context, "请检查手机号码是否有误！");
                    return;
                } else if (TextUtils.isEmpty(etVerify.getText().toString().trim())) {
                    UiUtils.showToast(context, "请填写验证码！");
                    return;
                } else if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    UiUtils.showToast(context, "请输入密码！");
                    return;
                } else if ("注册".equals(btnRegist.getText().toString())) {
                    regist();
                } else if ("修改密码".equals(btnRegist.getText().toString())) {
                    modify();
                }
                break;
            case R.id.tv_protocol:
                // Opens the protocol page in WebActivity using the address read in initData.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", user_Protocal);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the password change with phone_number, pc_id, the code and the hashed password. The
     * loading dialog opens before the request and is dismissed in both callbacks. A reply code of
     * 200 shows a toast and closes the screen; any other code shows the server's msg.
     */
    private void modify() {
        // With no network, only a toast is shown and no dialog is opened, so nothing is left to
        // dismiss.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            return;
        }
        DialogUtils.LoadDialog(context, "修改中");
        OkHttpUtils.post().
                url(urlmodify).
                addParams("device", Apn.DEVICE).
                addParams("serial_code", DeviceUtils.getUniqueId(context)).
                addParams("phone_number", etPhone.getText().toString().trim()).
                addParams("pc_id", "" + pc_id).
                addParams("code", etVerify.getText().toString().trim()).
                addParams("password", MD5Utils.getMD5(etPwd.getText().toString().trim())).
                build().execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int i) {
                // Errors are only logged and the dialog is closed; the user sees no message.
                KLog.i(e);
                DialogUtils.getInstance();
                DialogUtils.dissDialog();
            }

            @Override
            public void onResponse(UpdateIDcardPic responseJson, int i) {
                if (responseJson.getCode() == 200) {
                    UiUtils.showToast(context, "修改成功！");
                    finish();
                } else {
                    UiUtils.showToast(context, responseJson.getMsg());
                }
                DialogUtils.getInstance();
                DialogUtils.dissDialog();
            }
        });
    }

    /**
     * Works like modify, with two differences: the phone goes under the key "phone" and not
     * "phone_number", and the untrimmed invitation text is added as pid.
     */
    private void regist() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            return;
        }
        DialogUtils.LoadDialog(context, "注册中");
        OkHttpUtils.post().
                url(urlRegist).
                addParams("device", Apn.DEVICE).
                addParams("serial_code", DeviceUtils.getUniqueId(context)).
                addParams("phone", etPhone.getText().toString().trim()).
                addParams("pc_id", "" + pc_id).
                addParams("code", etVerify.getText().toString().trim()).
                addParams("password", MD5Utils.getMD5(etPwd.getText().toString().trim())).
                addParams("pid", "" + etInvatation.getText().toString()).
                build().execute(new GenericsCallback<RegistBean>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.i(e);
                DialogUtils.getInstance();
                DialogUtils.dissDialog();
            }

            @Override
            public void onResponse(RegistBean responseJson, int i) {
                if (responseJson.getCode() == 200) {
                    UiUtils.showToast(context, "注册成功！");
                    RegistBean.DataBean data = responseJson.getData();
                    // Stores the id, authkey and name from the reply's data so other screens can
                    // read the signed-in user.
                    spUser.putInt(Apn.USERID, data.getU_id());
                    spUser.putString(Apn.USERAUTHKEY, data.getAuthkey());
                    spUser.putString(Apn.USERNAME, data.getU_name());
                    // setTagAndAlias reads the userId field, so the field must be reloaded from
                    // preferences before that call.
                    userId = spUser.getInt(Apn.USERID);
                    userAuthkey = spUser.getString(Apn.USERAUTHKEY);
                    finish();
                    // Also closes LoggingActivity, so the user is not returned to that screen
                    // after registering.
                    FinishActivityManager.getManager().finishActivity(LoggingActivity.class);
                    // Static flag set on success, for code that checks Apn.ISREFRESH.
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

    /**
     * Requests an SMS code for the trimmed phone with the current event. No loading dialog is
     * shown and failures are only logged. On reply code 200 it keeps pc_id for the later regist or
     * modify call.
     */
    private void getVerifiCode() {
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
                    private List<GoodsClassify.CateBean> cateList;

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KLog.i(e);
                    }

                    @Override
                    public void onResponse(VerifiCodeBean responseJson, int i) {
                        if (responseJson.getCode() == 200) {
                            pc_id = responseJson.getPc_id();

                        } else {
                            UiUtils.showToast(context, responseJson.getMsg());
                        }
                    }
                });
    }

    /**
     * 设置别名
     */
    private void setTagAndAlias() {
        // The alias and the single tag are the same string: userId followed by the device's unique
        // id, e.g. id 15 and device id "abc" give "15abc".
        Set<String> tags = new HashSet<>();
        tags.add(userId + DeviceUtils.getUniqueId(context));
        KLog.i(JPushInterface.getRegistrationID(MyApp.getContext()));
        JPushInterface.setAliasAndTags(MyApp.getContext(), userId + DeviceUtils.getUniqueId(context), tags, mAliasCallback);
    }

    /**
     * 回调方法，表明已经调用登录极光接口，设置别名，标签后的结果
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Each branch only logs: 0 for success, 6002 for a timeout, and the error code for
            // anything else. Nothing is retried here.
            switch (code) {
                case 0:
                    String logs = "Set tag and alias success极光推送别名设置成功";
                    KLog.i(logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试";
                    KLog.i(logs);
                    break;
                default:
                    logs = "极光推送设置失败，Failed with errorCode = " + code;
                    KLog.i(logs);
            }
        }
    };

}
