/*
 * Runs a recharge screen where the user picks an amount and a payment method and is then handed to
 * Alipay or WeChat to pay. Preset taps and typed input both end up as text in tvSurpriseTicket,
 * which the confirm click parses as the amount; selectMoney and payMethod hold the current choices
 * and the two disPlay methods redraw them. Confirm disables the button, fetches a signed order
 * from the server, and passes it to the chosen payment SDK, and each way out re-enables the
 * button. Alipay runs on a worker thread and reports back through mHandler, which opens a success
 * screen or shows a status toast. Help text is fetched up front and shown in a dialog from the
 * title-bar button.
 */
package qmjx.bingde.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.TextAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.AlipayOrderInfo;
import qmjx.bingde.com.bean.PayResult;
import qmjx.bingde.com.bean.SupriseHelpBean;
import qmjx.bingde.com.bean.WxPayOrderInfo;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.http.Comments;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.GlideCircleImage;

public class RechargeActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.iv_mine_avator)
    ImageView ivMineAvator;
    @BindView(R.id.tv_mine_name)
    TextView tvMineName;
    @BindView(R.id.tv_surprise_tickets)
    TextView tvSurpriseTickets;
    @BindView(R.id.tv_surprise_ticket)
    TextView tvSurpriseTicket;
    @BindView(R.id.tv_50)
    TextView tv50;
    @BindView(R.id.tv_100)
    TextView tv100;
    @BindView(R.id.tv_200)
    TextView tv200;
    @BindView(R.id.tv_500)
    TextView tv500;
    @BindView(R.id.tv_1000)
    TextView tv1000;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.ll_surprise_ticket)
    LinearLayout llSurpriseTicket;
    @BindView(R.id.iv_zhifubao)
    ImageView ivZhifubao;
    @BindView(R.id.cb_zhifubao)
    ImageView cbZhifubao;
    @BindView(R.id.tv_zhifubao)
    TextView tvZhifubao;
    @BindView(R.id.rl_zhifubao)
    RelativeLayout rlZhifubao;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.cb_weixin)
    ImageView cbWeixin;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.iv_yinlian)
    ImageView ivYinlian;
    @BindView(R.id.cb_yinlian)
    ImageView cbYinlian;
    @BindView(R.id.tv_yinlian)
    TextView tvYinlian;
    @BindView(R.id.rl_yinlian)
    RelativeLayout rlYinlian;
    @BindView(R.id.rl_logged)
    RelativeLayout rlLogged;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Index of the highlighted amount: 0 to 4 are the presets 50, 100, 200, 500 and 1000 in that
     * order, and 5 means the custom input box; it starts at 0, so 50 is highlighted on entry.
     */
    private int selectMoney = 0;
    /**
     * Chosen payment row: 0 is rl_zhifubao (Alipay order), 1 is rl_weixin (WeChat order), 2 is
     * rl_yinlian, which only shows a toast; initData overwrites the default with the stored
     * preference.
     */
    private int payMethod = 0;
    private SPUtils spUser;
    private int userId;
    private String userAuthkey;
    /**
     * Both order URLs are built once from the Apn constants; the Alipay one is requested by
     * loadOrderInfo and the WeChat one by loadWxOrderInfo, each as a GET with userId and authkey.
     */
    private String urlAliPay = Apn.SERVERURL2 + Apn.ALIPAY;
    private String urlWxPay = Apn.SERVERURL2 + Apn.WXPAY;
    private String img;
    private String name;
    /**
     * Ticket balance passed in the intent extras, shown as text in tvSurpriseTickets.
     */
    private int value;
    /**
     * Kept in a field after initListener creates it; it copies every edit of etInput into
     * tvSurpriseTicket.
     */
    private TextWatcher watcher;
    /**
     * Public and static so it can be reached without an instance of this activity; it is replaced
     * by a new instance on each WeChat payment.
     */
    public static IWXAPI api;
    /**
     * The recharge-instructions dialog; a new one is built on every title-bar tap and the close
     * listener dismisses whichever is current.
     */
    private Dialog mCameraDialog;
    private RecyclerView rvExplain;
    /**
     * Shared click handler for the dialog's rl_close view; the null check covers a tap before any
     * dialog has been built.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_close:
                    if (mCameraDialog != null)
                        mCameraDialog.dismiss();
                    break;
            }
        }
    };
    private String urlSeeHelp = Apn.SERVERURL + Apn.SEEHELP;
    /**
     * Help entries from loadHelpInfo; this stays null until that request succeeds, and the dialog
     * shows whatever it holds when opened.
     */
    private List<SupriseHelpBean.HelpBean> help;
    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {
        // Touches that reach the window's decor view hide the cursor and the soft keyboard;
        // returning false leaves the touch unconsumed so other handling still gets it.
        View decorView = getWindow().getDecorView();
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                etInput.setCursorVisible(false);
                InputMethodManager im = ((InputMethodManager) getApplicationContext().
                        getSystemService(MyApp.INPUT_METHOD_SERVICE));
                //隐藏软键盘
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    public void initListener() {
        // Only afterTextChanged does anything; the other two callbacks are required by the
        // interface.
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the typed text into tvSurpriseTicket, which is the value the confirm
                // click parses, so typing "80" makes the order amount 80; an empty box leaves it
                // empty, which confirm turns into 0.
                tvSurpriseTicket.setText(s.toString() + "");
                // Keeps the caret at the end of the text after each change.
                etInput.setSelection(s.toString().length());
            }
        };
        etInput.addTextChangedListener(watcher);
    }

    /**
     * Reads the login values stored under Apn.USER, the avatar, name and balance from the intent
     * extras, and the stored default payment method, then draws both selections and starts the
     * help request.
     */
    @Override
    public void initData() {
        tvTitle.setText("充值");
        tvTitleRight.setText("充值说明");
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        img = getIntent().getExtras().getString("img");
        name = getIntent().getExtras().getString("name");
        value = getIntent().getExtras().getInt("value");
        tvMineName.setText(name);
        tvSurpriseTickets.setText(value + "");
        // Matches the initial selectMoney of 0, so confirming without any tap orders 50.
        tvSurpriseTicket.setText("50");
        Glide.with(MyApp.getContext())
                .load(img)
                .transform(new GlideCircleImage(context))
                .into(ivMineAvator);
        SPUtils spDefaultPay = new SPUtils(MyApp.getContext(), Apn.DEFAULTPAY);
        String strDefaultPay = spDefaultPay.getString(Apn.DEFAULTPAY);
        // The stored string is parsed as the payMethod index, so "1" preselects the WeChat row.
        payMethod = Integer.parseInt(strDefaultPay);
        disPlaySelectMoney();
        disPlayPayMethod();
        loadHelpInfo();
    }

    /**
     * Shows the selected icon on the row matching payMethod and the unselected icon on the other
     * two; any value outside 0 to 2 leaves the icons as they were.
     */
    private void disPlayPayMethod() {
        if (payMethod == 0) {
            cbZhifubao.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.selected));
            cbWeixin.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.unselect));
            cbYinlian.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.unselect));
        } else if (payMethod == 1) {
            cbZhifubao.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.unselect));
            cbWeixin.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.selected));
            cbYinlian.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.unselect));
        }else if(payMethod==2){
            cbZhifubao.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.unselect));
            cbWeixin.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.unselect));
            cbYinlian.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.selected));
        }
    }

    /**
     * Gives the chosen preset the recharg_bg background and white text and resets the others to
     * recharge_bg with actionBarTitleColor; for 5 no preset is highlighted and the input box alone
     * gets shape_bg1. Values outside 0 to 5 change nothing.
     */
    private void disPlaySelectMoney() {
        if (selectMoney == 0) {
            tv50.setBackground(getResources().getDrawable(R.drawable.recharg_bg));
            tv100.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv200.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv500.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv1000.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv50.setTextColor(getResources().getColor(R.color.white));
            tv100.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv200.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv500.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv1000.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            etInput.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
        } else if (selectMoney == 1) {
            tv50.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv100.setBackground(getResources().getDrawable(R.drawable.recharg_bg));
            tv200.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv500.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv1000.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv50.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv100.setTextColor(getResources().getColor(R.color.white));
            tv200.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv500.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv1000.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            etInput.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
        } else if (selectMoney == 2) {
            tv50.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv100.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv200.setBackground(getResources().getDrawable(R.drawable.recharg_bg));
            tv500.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv1000.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv50.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv100.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv200.setTextColor(getResources().getColor(R.color.white));
            tv500.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv1000.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            etInput.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
        } else if (selectMoney == 3) {
            tv50.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv100.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv200.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv500.setBackground(getResources().getDrawable(R.drawable.recharg_bg));
            tv1000.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv50.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv100.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv200.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv500.setTextColor(getResources().getColor(R.color.white));
            tv1000.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            etInput.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
        } else if (selectMoney == 4) {
            tv50.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv100.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv200.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv500.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv1000.setBackground(getResources().getDrawable(R.drawable.recharg_bg));
            tv50.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv100.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv200.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv500.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv1000.setTextColor(getResources().getColor(R.color.white));
            etInput.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
        } else if (selectMoney == 5) {
            tv50.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv100.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv200.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv500.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv1000.setBackground(getResources().getDrawable(R.drawable.recharge_bg));
            tv50.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv100.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv200.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv500.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            tv1000.setTextColor(getResources().getColor(R.color.actionBarTitleColor));
            etInput.setBackground(getResources().getDrawable(R.drawable.shape_bg1));
        }
    }

    @Override
    public void processClick(View view) {

    }

    /**
     * Message what-code that marks an Alipay result sent from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick method; no view field may be touched before
        // this call.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_50, R.id.tv_100, R.id.tv_200, R.id.tv_500, R.id.tv_1000, R.id.btn_confirm,
    R.id.et_input,R.id.rl_zhifubao,R.id.rl_weixin,R.id.rl_yinlian,R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the input box switches to custom-amount mode and shows the cursor again
            // after a touch elsewhere hid it.
            case R.id.et_input:
                selectMoney=5;
                disPlaySelectMoney();
                etInput.setCursorVisible(true);
                break;
            case R.id.tv_title_right:
                disPlayExplainDialog();
                break;
            case R.id.tv_50:
                selectMoney = 0;
                disPlaySelectMoney();
                // The input is cleared before the preset text is set because clearing fires the
                // TextWatcher, which writes "" into tvSurpriseTicket; the reverse order would
                // leave it empty.
                etInput.setText("");
                tvSurpriseTicket.setText("50");
                break;
            case R.id.tv_100:
                selectMoney = 1;
                disPlaySelectMoney();
                etInput.setText("");
                tvSurpriseTicket.setText("100");
                break;
            case R.id.tv_200:
                selectMoney = 2;
                disPlaySelectMoney();
                etInput.setText("");
                tvSurpriseTicket.setText("200");
                break;
            case R.id.tv_500:
                selectMoney = 3;
                disPlaySelectMoney();
                etInput.setText("");
                tvSurpriseTicket.setText("500");
                break;
            case R.id.tv_1000:
                selectMoney = 4;
                disPlaySelectMoney();
                etInput.setText("");
                tvSurpriseTicket.setText("1000");
                break;
            case R.id.rl_zhifubao:
                payMethod=0;
                disPlayPayMethod();
                break;
            case R.id.rl_weixin:
                payMethod=1;
                disPlayPayMethod();
                break;
            case R.id.rl_yinlian:
                payMethod=2;
                disPlayPayMethod();
                break;
            case R.id.btn_confirm:
                int ticket;
                try {
                    // The amount comes from the displayed text, e.g. "500" after tapping tv_500
                    // gives 500; an empty or non-numeric text falls into the catch as 0 and is
                    // rejected below.
                    ticket = Integer.parseInt(tvSurpriseTicket.getText().toString());
                } catch (NumberFormatException e) {
                    // 输入为空或不是有效数字时按0处理
                    ticket = 0;
                }
                if (ticket > 0) {
                    // Disabling the button blocks a second order while one is in flight; the
                    // request callbacks, mHandler or the rl_yinlian branch turn it back on.
                    btnConfirm.setClickable(false);
                    if (payMethod == 0) {
                        loadOrderInfo(ticket);
                    } else if (payMethod == 1) {
                        loadWxOrderInfo(ticket);
                    } else if(payMethod == 2){
                        UiUtils.showToast(context,"快捷支付");
                        btnConfirm.setClickable(true);
                    }
                } else {
                    UiUtils.showToast(context, "充值金额必须大于0");
                }
                break;
        }
    }

    /**
     * Builds a new dialog from dialog_share_explain, fills its RecyclerView from help, and sizes
     * it to 90% of the screen width and the layout's natural height.
     */
    private void disPlayExplainDialog() {
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_share_explain, null);
        TextView tvDesc = (TextView) root.findViewById(R.id.tv_desc);
        tvDesc.setText("充值说明");
        root.findViewById(R.id.rl_close).setOnClickListener(listener);
        rvExplain=(RecyclerView)root.findViewById(R.id.rv_explain);
        // Uses the help list as it is at this moment; if loadHelpInfo has not answered yet, the
        // adapter receives null.
        setDialogData(help);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // Integer arithmetic on pixels, e.g. a 1080-pixel-wide screen gives 1080 * 9 / 10 = 972.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels * 9 / 10; // 宽度
        // Measuring with a zero spec, which is MeasureSpec.UNSPECIFIED, lets the layout report its
        // full content height, used as the window height on the next line.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    /**
     * Posts help_cate=4 and stores the returned list in help for the dialog; with no network only
     * a toast is shown, and a request error is only logged, so help stays null in both cases.
     */
    private void loadHelpInfo() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils
                    .post()
                    .url(urlSeeHelp)
                    .addParams("help_cate","4")
                    .build()
                    .execute(new GenericsCallback<SupriseHelpBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(SupriseHelpBean responseJson, int i) {
                            // Any code other than 200 shows the server's message and leaves help
                            // unchanged.
                            if (responseJson.getCode() == 200) {
                               help=responseJson.getHelp();
                            } else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Puts a vertical LinearLayoutManager and a new TextAdapter on rvExplain and loads the given
     * list into it; rvExplain must already be set by disPlayExplainDialog.
     */
    private void setDialogData(List<SupriseHelpBean.HelpBean> help) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        TextAdapter textAdapter=new TextAdapter();
        rvExplain.setLayoutManager(linearLayoutManager);
        rvExplain.setAdapter(textAdapter);
        textAdapter.setNewData(help);
        textAdapter.notifyDataSetChanged();
    }

    /**
     * Requests a WeChat order for the given amount; with no network it re-enables the button at
     * once, otherwise a loading dialog covers the request.
     */
    private void loadWxOrderInfo(int ticket) {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            btnConfirm.setClickable(true);
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            DialogUtils.LoadDialog(context, "正在获取订单信息");
            // The device's IPv4 address is sent as spbill_create_ip; when getLocalIpAddress
            // returns null, the string concatenation below turns it into the text "null".
            String ip = getLocalIpAddress();
            OkHttpUtils
                    .get()
                    .url(urlWxPay)
                    .addParams("userId", userId + "")
                    .addParams("authkey", userAuthkey)
                    .addParams("reCoupon", ticket + "")
                    .addParams("spbill_create_ip", ip + "")
                    .build()
                    .execute(new GenericsCallback<WxPayOrderInfo>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            btnConfirm.setClickable(true);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(WxPayOrderInfo responseJson, int j) {
                            // On success the order data goes straight to wxinPay; the dialog is
                            // dismissed and the button re-enabled after either branch, since no
                            // WeChat result comes back through mHandler.
                            if (responseJson.getCode() == 200) {
                                WxPayOrderInfo.DataBean data = responseJson.getData();
                                wxinPay(data);
                            } else {
                                UiUtils.showToast(context, responseJson.getMsg() + "");
                            }
                            DialogUtils.dissDialog();
                            btnConfirm.setClickable(true);
                        }
                    });

        }
    }

    //获取ip
    public String getLocalIpAddress() {
        // Walks every interface and each of its addresses and returns the first IPv4 address that
        // is not loopback, in enumeration order; it returns null if none is found or the
        // enumeration throws SocketException.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }

        } catch (SocketException ex) {

            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Registers the app id from Comments, copies the server-signed fields into a PayReq, and
     * passes it to the WeChat SDK, which opens WeChat to pay.
     */
    private void wxinPay(WxPayOrderInfo.DataBean data) {
        api = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        api.registerApp(Comments.WEIXINAppID);
        PayReq request = new PayReq();
        request.appId = data.getAppid();   //应用APPID
        request.partnerId = data.getPartnerid();  //商户号
        request.prepayId = data.getPrepayid();  //预支付订单号
        request.packageValue = data.getPackageX();
        request.nonceStr = data.getNoncestr();   //随机字符串
        request.timeStamp = data.getTimestamp();  //时间戳
        request.sign = data.getSign();    //签名
        api.sendReq(request);  //唤起支付
    }

    /**
     * Requests an Alipay order string for the given amount; with no network it re-enables the
     * button at once and sends nothing.
     */
    private void loadOrderInfo(int ticket) {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            btnConfirm.setClickable(true);
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            DialogUtils.LoadDialog(context, "正在获取订单信息");
            OkHttpUtils
                    .get()
                    .url(urlAliPay)
                    .addParams("userId", userId + "")
                    .addParams("authkey", userAuthkey)
                    .addParams("reCoupon", ticket + "")
                    .build()
                    .execute(new GenericsCallback<AlipayOrderInfo>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            btnConfirm.setClickable(true);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(AlipayOrderInfo responseJson, int j) {
                            // On success the button stays disabled because mHandler re-enables it
                            // once Alipay reports a result; on a non-200 code it is re-enabled
                            // here.
                            if (responseJson.getCode() == 200) {
                                // Stores the order string in the data field before passing it on
                                // to aliPay.
                                data = responseJson.getData();
                                aliPay(data);
                            } else {
                                UiUtils.showToast(context, responseJson.getMsg() + "");
                                btnConfirm.setClickable(true);
                            }
                            DialogUtils.dissDialog();
                        }
                    });

        }

    }

    /**
     * Last Alipay order string received from the server, written in the loadOrderInfo callback.
     */
    private String data;

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; the second argument
     * asks the SDK to show its loading view, and the result map goes back to the main thread
     * through mHandler.
     */
    private void aliPay(String data) {
        // 异步处理支付
        final String orderinfo = data;   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderinfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created at field initialisation on the main thread, so it binds to that thread's looper and
     * handleMessage can update views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // Wraps the raw result map from payV2 so its resultStatus can be read; the
                    // getResult call on the next line has its value discarded.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(context, OprateSeccessActivity.class);
                        intent.putExtra("page", 1);
                        startActivity(intent);
                        finish();// 跳到支付成功页面
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            UiUtils.showToast(context, "支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            UiUtils.showToast(context, "网络连接出错");
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            UiUtils.showToast(context, "正在处理中");
                        } else {
                            UiUtils.showToast(context, "支付失败");
                        }
                    }
                    // Re-enabled on every status so a cancelled or failed payment can be retried.
                    btnConfirm.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    };
}
