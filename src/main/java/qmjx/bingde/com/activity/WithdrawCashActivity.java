/*
 * Shows the user's withdrawable balance and linked account, takes a whole-number amount, and
 * submits a withdrawal request. initData reads the user id and auth key from preferences, then
 * fires two independent requests. One fills coupon, rate, account details and ub_id from the first
 * bank-info entry. The other caches help entries for the explanation dialog. The text watcher
 * clamps the typed amount to coupon and shows the fee, the withdraw button checks again before
 * posting, and the button stays unclickable while that request is in flight.
 */
package qmjx.bingde.com.activity;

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

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.TextAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.SupriseHelpBean;
import qmjx.bingde.com.bean.UpdateIDcardPic;
import qmjx.bingde.com.bean.WithDrawBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

/**
 * description：提现
 */
public class WithdrawCashActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;

    @BindView(R.id.tv_coupon)
    TextView tvCoupon;

    @BindView(R.id.tv_zhifubao_count)
    TextView tvZhifubaoCount;

    @BindView(R.id.et_withdraw_number)
    EditText etWithdrawNumber;

    @BindView(R.id.tv_withdraw_all)
    TextView tvWithdrawAll;
    @BindView(R.id.tv_service_charge)
    TextView tvServiceCharge;
    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;
    private SPUtils spUser;
    private String userAuthkey;
    private int userId;
    private String bank_name;
    private String bank_account;
    private String bank_phone;
    /**
     * Withdrawable balance from the first bank-info entry; it stays 0 until the info request
     * succeeds, so until then the watcher clamps every typed amount to 0 and the withdraw button
     * rejects any amount.
     */
    private int coupon;
    /**
     * Help entries for the explanation dialog; null until loadHelpInfo gets a 200 response.
     */
    private List<SupriseHelpBean.HelpBean> help;
    /**
     * Fee fraction applied to the amount; the fee shown is rate times amount, rounded up to a
     * whole unit.
     */
    private double rate;
    private String urlWithDrawInfo = Apn.SERVERURL + Apn.WITHRAWINFO;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_cash;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        etWithdrawNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Calling setText here re-enters this watcher, but the second pass sees an amount no
            // larger than coupon, so it sets no text and the recursion stops. Example: coupon 200,
            // rate 0.01, typed 250 gives field 200 and fee ceil(2.0), shown as "2.0元". Typed 150
            // gives ceil(1.5), shown as "2.0元", because Math.ceil returns a double.
            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field skips the update, so the previous fee text stays on screen.
                if (!TextUtils.isEmpty(etWithdrawNumber.getText().toString())) {
                    String s1 = etWithdrawNumber.getText().toString();
                    int i = Integer.parseInt(s1);
                    if (i > coupon) {
                        i = coupon;
                        etWithdrawNumber.setText(i+"");
                    }
                    double ceil = Math.ceil(rate * i);
                    tvServiceCharge.setText(ceil + "元");
                    // Keeps the cursor after the last digit, including after the clamping setText
                    // above replaces the content.
                    etWithdrawNumber.setSelection(etWithdrawNumber.getText().length());
                }
            }
        });

    }

    @Override
    public void initData() {
        tvTitle.setText("提现");
        tvTitleRight.setText("提现说明");
        // The id and auth key read here are sent with the info and withdraw requests, together
        // with the device's serial_code.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // The two loads run concurrently, and nothing orders their responses.
        loadWithDrawInfo();
        loadHelpInfo();
    }

    private void loadWithDrawInfo() {

        // Offline, no request is made, and coupon, rate and ub_id keep their default of 0.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils.post()
                    .url(urlWithDrawInfo)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .build()
                    .execute(new GenericsCallback<WithDrawBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            KLog.i(e);
                            UiUtils.showToast(context, "网络异常，请检查网络后重试！");
                        }

                        @Override
                        public void onResponse(WithDrawBean responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                // Only the first bank-info entry is used; its ub_id is the account
                                // sent later with the withdraw request.
                                List<WithDrawBean.UserBankInfoBean> user_bank_info = responseJson.getUser_bank_info();
                                bank_name = user_bank_info.get(0).getBank_name();
                                bank_account = user_bank_info.get(0).getBank_account();
                                bank_phone = user_bank_info.get(0).getBank_phone();
                                coupon = user_bank_info.get(0).getCoupon();
                                rate = user_bank_info.get(0).getRate();
                                ub_id = user_bank_info.get(0).getUb_id();
                                tvCoupon.setText(coupon + "");
                                tvZhifubaoCount.setText(bank_account + "");
                            } else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                        }
                    });
        }
    }

    @Override
    public void processClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields and the @OnClick handler are wired only by this call, which runs
        // after super.onCreate returns.
        ButterKnife.bind(this);
    }

    /**
     * Withdraw-all copies the balance into the field, which fires the watcher and so recomputes
     * the fee.
     */
    @OnClick({R.id.tv_title_right, R.id.tv_withdraw_all, R.id.btn_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                disPlayExplainDialog();
                break;
            case R.id.tv_withdraw_all:
                etWithdrawNumber.setText(coupon + "");
                break;
            case R.id.btn_withdraw:
                // The checks repeat the watcher's limit because the request sends the field text
                // as typed. Amounts of 0 or less, or above coupon, get a toast and send no
                // request.
                if (!TextUtils.isEmpty(etWithdrawNumber.getText().toString())) {
                    int value = Integer.parseInt(etWithdrawNumber.getText().toString());
                    if (value <= 0) {
                        UiUtils.showToast(context, "提现金额必须大于0");
                        return;
                    }
                    String s1 = etWithdrawNumber.getText().toString();
                    int i = Integer.parseInt(s1);
                    if (i > coupon) {
                        UiUtils.showToast(context, "提现金额不能大于账户余额！");
                        return;
                    }
                    // Disabled before the request so repeated taps cannot send duplicate
                    // withdrawals; every path in withdraw turns it back on.
                    btnWithdraw.setClickable(false);
                    withdraw();
                } else {
                    UiUtils.showToast(context, "请填写提现金额");
                }
                break;
        }
    }

    private String urlSeeHelp = Apn.SERVERURL + Apn.SEEHELP;

    /**
     * Request without credentials for help entries of one category; errors are only logged and
     * leave help unchanged.
     */
    private void loadHelpInfo() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils.post()
                    .url(urlSeeHelp)
                    .addParams("help_cate", "5")//5提现说明
                    .build()
                    .execute(new GenericsCallback<SupriseHelpBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(SupriseHelpBean responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                help = responseJson.getHelp();
                            } else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Most recent explanation dialog; each call to disPlayExplainDialog replaces it, and the close
     * listener dismisses whichever one is stored here.
     */
    private Dialog mCameraDialog;

    private void disPlayExplainDialog() {
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_share_explain, null);
        TextView title = ((TextView) root.findViewById(R.id.tv_desc));
        title.setText("提现说明");
        root.findViewById(R.id.rl_close).setOnClickListener(listener);
        rvExplain = ((RecyclerView) root.findViewById(R.id.rv_explain));
        // Passes whatever help holds at this moment; entries that arrive after the dialog is built
        // are not pushed into it.
        setDialogData(help);
        // 指定布局
        mCameraDialog.setContentView(root);

        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // Width is nine tenths of the screen in integer pixels, e.g. 1080 * 9 / 10 = 972.
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 9 / 10);
        // A measure spec of 0 means unspecified, so the root reports its natural height, which
        // becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    /**
     * Assigned each time the dialog is built and read by setDialogData, so it must be set before
     * setDialogData runs.
     */
    private RecyclerView rvExplain;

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
     * Builds a fresh vertical list and adapter each time the dialog opens instead of reusing one.
     */
    private void setDialogData(List<SupriseHelpBean.HelpBean> help) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        TextAdapter textAdapter = new TextAdapter();
        rvExplain.setLayoutManager(linearLayoutManager);
        rvExplain.setAdapter(textAdapter);
        textAdapter.setNewData(help);
        textAdapter.notifyDataSetChanged();
    }

    private int ub_id;
    /**
     * Built on SERVERURL1, while the other two requests here use SERVERURL.
     */
    private String urlWithDraw = Apn.SERVERURL1 + Apn.WITHDRAW;

    /**
     * Sends the field text as amount_coupon with the stored ub_id. The button that the caller
     * disabled is enabled again on the offline branch, on error, and after any response.
     */
    private void withdraw() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            btnWithdraw.setClickable(true);
        } else {
            OkHttpUtils.post()
                    .url(urlWithDraw)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("ub_id", ub_id + "")//用户可选择的提款账号的编号
                    .addParams("amount_coupon", etWithdrawNumber.getText().toString())
                    .build()
                    .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            KLog.i(e);
                            btnWithdraw.setClickable(true);
                        }

                        @Override
                        public void onResponse(UpdateIDcardPic responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                // On success the field is cleared, the result screen opens with
                                // page 0, and this activity finishes.
                                etWithdrawNumber.setText("");
                                Intent intent = new Intent(context, OprateSeccessActivity.class);
                                intent.putExtra("page", 0);
                                startActivity(intent);
                                finish();
                            } else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                            btnWithdraw.setClickable(true);
                        }
                    });
        }
    }
}
