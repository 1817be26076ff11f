/*
 * Runs a real-name verification screen: the user types a real name, an ID number, an account
 * number and an SMS code, and the screen posts them with a bank id, the phone number and the
 * stored user credentials. initData reads the phone, bank id and bank name from the launching
 * Intent's extras and the user id and auth key from SPUtils, then loads withdrawal help items that
 * the title-bar "提现说明" button later shows in a dialog. The send-code button asks for confirmation,
 * then starts a countdown on itself and requests a code whose pc_id reply is kept for submission.
 * The verify button checks the fields and, on a 200 reply, opens WithdrawCashActivity and closes
 * this screen.
 */
package qmjx.bingde.com.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.TextAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.SupriseHelpBean;
import qmjx.bingde.com.bean.UpdateIDcardPic;
import qmjx.bingde.com.bean.VerifiCodeBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.CountDownTimerUtils;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

/**
 * 功能描述：这是一个实名认证界面
 */
public class RealNameVerifyActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.et_reality_name)
    EditText etRealityName;
    @BindView(R.id.et_identify_number)
    EditText etIdentifyNumber;
    @BindView(R.id.et_zhifubao_count)
    EditText etZhifubaoCount;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.tv_send_verify)
    TextView tvSendVerify;
    @BindView(R.id.btn_verify)
    Button btnVerify;
    @BindView(R.id.ll_first_withdraw)
    LinearLayout llFirstWithdraw;
    /**
     * Read from SPUtils in initData and sent as "authkey" with the submission.
     */
    private String userAuthkey;
    /**
     * Comes from the "phone" Intent extra; it is masked in the confirmation dialog and sent both
     * to request the code and as "bank_phone" on submission.
     */
    private String phone;
    private String bankId;
    /**
     * Filled only by a successful code request; until then it stays at the int default 0, and that
     * 0 is what submitData sends as "pc_id".
     */
    private  int pc_id;
    private String bankName;
    @BindView(R.id.tv_withdraw_count)
    TextView tvWithdrawCount;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    /**
     * Help endpoint built on SERVERURL, while the two endpoints below use SERVERURL1.
     */
    private String urlSeeHelp = Apn.SERVERURL+ Apn.SEEHELP;

    private int userId;
    private Dialog mCameraDialog;
    private SPUtils spUser;
    /**
     * Holds the help items from loadHelpInfo; it stays null until that request returns code 200,
     * and the explain dialog shows whatever it holds when opened.
     */
    private List<SupriseHelpBean.HelpBean> help;
    /**
     * Re-bound each time the explain dialog is built, so setDialogData always fills the list
     * inside the newest dialog.
     */
    private RecyclerView rvExplain;
    /*************
        此处为网络请求URL
     **************/

    private String urlUpdateRealName=Apn.SERVERURL1+ Apn.UPDATEREALNAME;//修改身份证、银行卡
    private String urlGetVerifiCode=Apn.SERVERURL1+ Apn.VERIFICODE;//获取验证码

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name_verify;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initListener() {
        // All four watchers apply the same rule: the verify button is grey while the name, ID
        // number or code is empty after trimming, and takes the title colour once all three have
        // text. Only the colour changes; the button stays clickable.
        etRealityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etVerify.getText().toString().trim())||TextUtils.isEmpty(etIdentifyNumber.getText().toString().trim())||
                        TextUtils.isEmpty(etRealityName.getText().toString().trim())){
                    btnVerify.setBackgroundColor(getResources().getColor(R.color.gray4));
                }else {
                    btnVerify.setBackgroundColor(getResources().getColor(R.color.actionBarTitleColor));

                }
            }
        });
        etIdentifyNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etRealityName.getText().toString().trim())||TextUtils.isEmpty(etVerify.getText().toString().trim())||
                        TextUtils.isEmpty(etIdentifyNumber.getText().toString().trim())){
                    btnVerify.setBackgroundColor(getResources().getColor(R.color.gray4));
                }else {
                    btnVerify.setBackgroundColor(getResources().getColor(R.color.actionBarTitleColor));

                }
            }
        });
        // The account field has a watcher, yet its own text is not part of the test, so typing
        // here only re-checks the other three fields.
        etZhifubaoCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etRealityName.getText().toString().trim())||TextUtils.isEmpty(etIdentifyNumber.getText().toString().trim())||
                        TextUtils.isEmpty(etVerify.getText().toString().trim())){
                    btnVerify.setBackgroundColor(getResources().getColor(R.color.gray4));
                }else {
                    btnVerify.setBackgroundColor(getResources().getColor(R.color.actionBarTitleColor));

                }
            }
        });
        etVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etRealityName.getText().toString().trim())||TextUtils.isEmpty(etIdentifyNumber.getText().toString().trim())||
                        TextUtils.isEmpty(etVerify.getText().toString().trim())){
                    btnVerify.setBackgroundColor(getResources().getColor(R.color.gray4));
                }else {
                    btnVerify.setBackgroundColor(getResources().getColor(R.color.actionBarTitleColor));

                }
            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText("实名认证");
        tvTitleRight.setText("提现说明");
        // getExtras() is dereferenced directly, so the launching Intent must carry extras with
        // "phone", "bank_id" and "bank_name".
        phone=getIntent().getExtras().getString("phone");
        bankId=getIntent().getExtras().getString("bank_id");

        bankName=getIntent().getExtras().getString("bank_name");
        tvWithdrawCount.setText(bankName);
        // The user id and auth key are read once here and reused by every later submission.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);

        // Help text is requested at start-up so it is ready when the explain dialog is opened.
        loadHelpInfo();
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to this activity's views; the bound
        // views are used by the overridden init methods.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_title_right, R.id.btn_verify, R.id.tv_send_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The regex keeps the first three and last four of eleven digits, so 12345678901 is
            // shown as 123****8901; any other phone format is shown unchanged.
            case R.id.tv_send_verify:
                //发送验证码
                DialogUtils.showDialog1(context,"验证码将发送至"+phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")+",请确认.","确定","取消");
                // The listener is registered on the shared DialogUtils instance and decides what
                // the confirm and cancel buttons do.
                DialogUtils.getInstance().setOnButtonClickListener(new DialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(AlertDialog dialog) {
                        //定义倒计时器
                        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tvSendVerify, 60000,1000);
                        // The countdown is started before the request is sent, so the send button
                        // counts down even when the network check in getVerifiCode fails.
                        mCountDownTimerUtils.start();
                        getVerifiCode();
                        dialog.dismiss();

                    }

                    @Override
                    public void onNegativeButtonClick(AlertDialog dialog) {
                        dialog.dismiss();

                    }
                });
                break;
            case R.id.tv_title_right:
                //提现说明
                disPlayExplainDialog();
                break;
            case R.id.btn_verify:
                //验证输入
                if (TextUtils.isEmpty(etIdentifyNumber.getText().toString())||TextUtils.isEmpty(etRealityName.getText().toString())||TextUtils.isEmpty(etVerify.getText().toString())){
                    UiUtils.showToast(context,"请确认信息是否填写完整！");

                }else {
                    // Only an ID number that passes CommonUtil's check reaches submitData;
                    // otherwise a toast reports the number as wrong.
                    boolean result = CommonUtil.isIdentifyNumber(etIdentifyNumber.getText().toString());
                    if (result){
                        submitData();
                    }else {
                        UiUtils.showToast(context,"身份证号码有误");

                    }
                }
                break;
        }
    }    private void loadHelpInfo() {

        /**************************
        //获取提现说明
         */
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {

            // Help category "5" selects the withdrawal notes; on a transport error the failure is
            // only logged and help stays as it was.
            OkHttpUtils
                    .post()
                    .url(urlSeeHelp)
                    .addParams("help_cate", "5")
                    .build()
                    .execute(new GenericsCallback<SupriseHelpBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);

                        }

                        @Override
                        public void onResponse(SupriseHelpBean responseJson, int i) {
                            // Only a 200 code replaces the cached list; any other code shows the
                            // server message as a toast.
                            if (responseJson.getCode() == 200) {
                                help = responseJson.getHelp();

                            } else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                        }
                    });
        }

    }
    private void disPlayExplainDialog() {
        // A new Dialog is built on every click, and mCameraDialog is pointed at it so the close
        // listener dismisses the one now showing.
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_share_explain, null);
        TextView tv_desc= (TextView) root.findViewById(R.id.tv_desc);
        tv_desc.setText("提现说明");
        root.findViewById(R.id.rl_close).setOnClickListener(listener);
        rvExplain= (RecyclerView) root.findViewById(R.id.rv_explain);
        // Must run after rvExplain is looked up in the inflated root, since setDialogData sets its
        // manager and adapter directly.
        setDialogData(help);
        // 将布局设置给Dialog
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // With centre gravity, a y of -20 shifts the dialog 20 pixels up from the middle of the
        // screen.
        lp.y = -20; // 新位置Y坐标
        // Width is 90 percent of the screen, in whole pixels; for a 1080-pixel-wide screen, 1080 *
        // 9 / 10 = 972.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels * 9 / 10; // 宽度
        // A measure spec of 0 is UNSPECIFIED for both axes, so the measured height is the layout's
        // natural height, which becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);

        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }
    /**
     * Shared click handler for the dialog's close area; the null check covers a click before any
     * dialog has been created.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_close:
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
     * Builds a fresh vertical LinearLayoutManager and TextAdapter each time and hands the help
     * list to the adapter.
     */
    private void setDialogData(List<SupriseHelpBean.HelpBean> help) {
        //设置recyclerview
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //适配器
        TextAdapter textAdapter = new TextAdapter();
        rvExplain.setLayoutManager(manager);
        rvExplain.setAdapter(textAdapter);
        textAdapter.setNewData(help);
        textAdapter.notifyDataSetChanged();

    }

    /**
     * 提交数据
     */
    private void submitData() {
        /**************************
        //修改身份证、银行卡
         */
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {

            // Sends the typed fields as they are, untrimmed, together with the Intent values, the
            // stored credentials and the pc_id from the last code request; numbers are sent as
            // strings by appending "".
            OkHttpUtils
                    .post()
                    .url(urlUpdateRealName)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code",DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("code",etVerify.getText().toString())
                    .addParams("pc_id",pc_id+"")
                    .addParams("identity_name", etRealityName.getText().toString())
                    .addParams("identity_card", etIdentifyNumber.getText().toString())
                    .addParams("bank_id",bankId)
                    .addParams("bank_account",etZhifubaoCount.getText().toString())
                    .addParams("bank_phone",phone)
                    .build()
                    .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            // Transport failures show the same network toast that the connectivity
                            // check shows.
                            UiUtils.showToast(context, "网络异常，请检查网络后重试！");

                        }

                        @Override
                        public void onResponse(UpdateIDcardPic responseJson, int i) {
                            // On code 200 the server message is shown, WithdrawCashActivity is
                            // started, and this screen finishes so Back does not return to it.
                            if (responseJson.getCode() == 200) {
                                UiUtils.showToast(context, responseJson.getMsg());
                                Intent intent = new Intent(context, WithdrawCashActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                        }
                    });
        }

    }

    /**
     * 获取验证码
     */
    private void getVerifiCode() {
        /**************************
        获取验证码
         */
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {

            // Posts the device serial, the phone from the Intent and event "4"; transport errors
            // are only logged, with no toast.
            OkHttpUtils
                    .post()
                    .url(urlGetVerifiCode)
                     .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("phone_number",phone)
                    .addParams("event","4")
                    .build()
                    .execute(new GenericsCallback<VerifiCodeBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);

                        }

                        @Override
                        public void onResponse(VerifiCodeBean responseJson, int i) {
                            if (responseJson.getCode() == 200) {
                                 // Overwrites any earlier pc_id, so a later submission uses the id
                                 // from the most recent successful request.
                                 pc_id = responseJson.getPc_id();
                                } else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                        }
                    });
        }

    }
}
