/*
 * Shows an order-confirmation screen for a single goods item and submits the order. Goods data
 * arrives as intent extras, and a draft-order request supplies the default address, the quantity
 * limit, bonus and insurance rate, while a user-info request keeps name, avatar and coupon count
 * for the recharge screen. Quantity edits, the +/- buttons and the two check boxes all funnel into
 * relativeValue, which rewrites the price labels from the shared fields amount, goodsPrice, bonus
 * and insurance_rate. Submitting first shows a summary dialog copied from those labels, then posts
 * the order and moves to the order detail or recharge screen by response code.
 */
package qmjx.bingde.com.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.AddresBean;
import qmjx.bingde.com.bean.OrdersBean;
import qmjx.bingde.com.bean.SubmitOrdersBean;
import qmjx.bingde.com.bean.UserInfoBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.FinishActivityManager;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

public class ConfirmOdersActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_surprise_ticket)
    TextView tvSurpriseTicket;
    @BindView(R.id.tv_decrease)
    TextView tvDecrease;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_increase)
    TextView tvIncrease;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.tv_distribut_meth)
    TextView tvDistributMeth;
    @BindView(R.id.tv_distribut_consum)
    TextView tvDistributConsum;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_surprise_ticket1)
    TextView tvSurpriseTicket1;
    @BindView(R.id.cb_insurance)
    CheckBox cbInsurance;
    @BindView(R.id.tv_pinan)
    TextView tvPinan;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.tv_surprise_ticket2)
    TextView tvSurpriseTicket2;
    @BindView(R.id.tv_surprise_bean_num)
    TextView tvSurpriseBeanNum;
    @BindView(R.id.tv_surprise_ticket_num)
    TextView tvSurpriseTicketNum;
    @BindView(R.id.tv_pay_num)
    TextView tvPayNum;
    @BindView(R.id.btn_sub)
    Button btnSub;
    @BindView(R.id.cb_deduction)
    CheckBox cbDeduction;

    /**
     * Sent to the draft-order request as "do_id"; read from the intent extras.
     */
    private int do_id;
    /**
     * Initial quantity string from the intent; it seeds etAmount and is the "num" sent with the
     * draft request, which keeps this first value even after the user edits the quantity.
     */
    private String num;
    private String url;
    private String goodsName;
    /**
     * Kept as a string but parsed with Integer.parseInt in every price calculation, so it must
     * hold a plain integer.
     */
    private String goodsPrice;
    private String address_name;
    private String address_phone;
    private String address;
    /**
     * Bonus from the draft response; relativeValue turns each full 100 of it into one deductible
     * ticket. Zero until the response arrives.
     */
    private int bonus;
    /**
     * Insurance fraction from the draft response, multiplied by the order value and rounded up;
     * zero until then.
     */
    private double insurance_rate;
    private SPUtils spUser;
    private int userId;
    private String userAuthkey;
    private String a_id;
    private int page;
    /**
     * Sent as "value" to RechargeActivity when submitting returns code 203.
     */
    private int u_coupon;//用户手里的优惠券

    private String urlDraftOrder = Apn.SERVERURL1 + Apn.DRAFTORDER;
    private String urlSubmitOrder = Apn.SERVERURL1 + Apn.SUBMITORDER;
    private String urlgetAddress = Apn.SERVERURL + Apn.GETADDRESS;
    private String urlUserInfo = Apn.SERVERURL + Apn.USERINFO;
    private AddresBean.AddressBean addressBean;
    /**
     * Avatar URL and user name start empty and are filled by loadUserInfo; they are only passed on
     * to RechargeActivity.
     */
    private String head_icon = "";
    private String u_name = "";
    private Dialog mCameraDialog;
    private int coupon;
    /**
     * Largest allowed quantity from the draft response; 0 means no limit is known yet, and the
     * quantity watcher only clamps while it is above 0.
     */
    private int max;
    /**
     * Current quantity as a number, kept in step with etAmount by the watcher and the +/- buttons;
     * relativeValue uses it for the amount to pay.
     */
    private int amount;
    /**
     * 1 or 0 flags built from the check boxes just before submitting.
     */
    private int isInsurance;
    private int isDeduction;
    /**
     * Order id returned by a successful submit, handed to OrdersDetailActivity.
     */
    private int rs_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_oders;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // Any change to the quantity text, typed or set from code, runs this watcher, so setText
        // calls elsewhere also recompute the labels through it.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is ignored, which lets the user clear it while typing; amount
                // then keeps its last value.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) > 0) {
                        // Clamps the quantity to max from the draft order once it has arrived
                        // (max is 0 before). For example, with max 5, typing 8 replaces the text
                        // with "5". The replace re-enters this watcher, and amount is then taken
                        // from the clamped text.
                        if (max > 0 && Integer.parseInt(s.toString()) > max) {
                            s.replace(0, s.length(), max + "");
                        }
                        amount = Integer.parseInt(s.toString());
                        // Shows quantity times unit price, e.g. 3 × 10 gives "30".
                        tvValue.setText(amount * Integer.parseInt(goodsPrice) + "");
                        relativeValue();
                    } else if (Integer.parseInt(s.toString()) == 0) {
                        UiUtils.showToast(context, "商品数量必须大于 0");
                        etAmount.setText(amount + "");
                        // Moves the cursor to the end of the restored text.
                        etAmount.setSelection(etAmount.getText().length());
                        tvValue.setText(amount * Integer.parseInt(goodsPrice) + "");
                        relativeValue();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText("确认订单");
        // Login id and auth key come from the shared preferences named Apn.USER and go with every
        // request below.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // getExtras() is used without a null check, so the caller must always supply these extras.
        a_id = getIntent().getExtras().getString("a_id");
        num = getIntent().getExtras().getString("num");
        url = getIntent().getExtras().getString("url");
        goodsName = getIntent().getExtras().getString("goodsName");
        goodsPrice = getIntent().getExtras().getString("goodsPrice");
        do_id = getIntent().getExtras().getInt("do_id");
        page = getIntent().getExtras().getInt("page");
        // Both requests run asynchronously; their callbacks update fields and labels later, after
        // the lines below have already shown the initial values.
        loadOrdersInfo();
        loadUserInfo();
        Glide.with(context).load(url).into(ivGoods);
        tvGoodsName.setText(goodsName);
        tvSurpriseTicket.setText("惊喜券：" + goodsPrice);
        // setText fires the quantity watcher, which for a positive num already sets amount and the
        // labels; the next lines set the same values again.
        etAmount.setText(num);
        amount = Integer.parseInt(num);
        tvValue.setText(amount * Integer.parseInt(goodsPrice) + "");
        etAmount.setSelection(etAmount.getText().length());
        relativeValue();
    }

    /**
     * Fetches the user profile and keeps name, avatar and coupon count for the 203 branch of
     * submitOrders; non-200 responses and errors change nothing.
     */
    private void loadUserInfo() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils.post()   //请求的方式
                    .url(urlUserInfo)   //请求的url
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .build()//创建RequestCall
                    .execute(new GenericsCallback<UserInfoBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(UserInfoBean responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                UserInfoBean.CollectionBean collection = responseJson.getCollection();
                                if (collection != null) {
                                    u_name = collection.getU_name();
                                    // The raw avatar value is turned into a full URL by
                                    // CommonUtil.getUrl before it is stored.
                                    head_icon = CommonUtil.getUrl(collection.getHead_icon());
                                    collection.getU_bonus();
                                    u_coupon = collection.getU_coupon();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Re-reads the credentials each time the screen comes back to the front, so later requests use
     * the stored values at that time; an auth key of "-1" closes the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        if (userAuthkey.equals
                ("-1")) {
            finish();
        }
    }

    /**
     * Requests the user's address list and shows the default entry in the address row; code 301
     * opens the login screen.
     */
    private void loadAddressInfo() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils.post()   //请求的方式
                    .url(urlgetAddress)   //请求的url
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .build()//创建RequestCall
                    .execute(new GenericsCallback<AddresBean>(new JsonGenericsSerializator()) {
                        private List<AddresBean.AddressBean> addressList;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(AddresBean responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                addressList = responseJson.getAddress();
                                // If several entries are marked default, the last one wins.
                                for (int j = 0; j < addressList.size(); j++) {
                                    if (addressList.get(j).isIs_default()) {
                                        addressBean = addressList.get(j);
                                    }
                                }
                                if (addressList != null) {
                                    llAddress.setVisibility(View.VISIBLE);
                                    rlAddress.setVisibility(View.GONE);
                                    tvName.setText(addressBean.getAddress_name());
                                    tvPhone.setText(addressBean.getAddress_phone());
                                    // The displayed address is the two address parts joined with
                                    // no separator.
                                    tvAddress.setText(addressBean.getA_address() + addressBean.getB_address());
                                } else {
                                    llAddress.setVisibility(View.GONE);
                                    rlAddress.setVisibility(View.VISIBLE);
                                }

                            } else if (responseJson.getCode() == 301) {
                                startActivity(new Intent(context, LoggingActivity.class));
                            }
                        }
                    });
        }
    }

    /**
     * Recomputes the deduction, insurance and amount-to-pay labels from the quantity text,
     * goodsPrice, bonus and insurance_rate. It parses etAmount, and an empty field, which the
     * watcher allows while typing, leaves the labels as they are.
     */
    private void relativeValue() {
        if (TextUtils.isEmpty(etAmount.getText().toString())) {
            return;
        }
        // Order value in tickets, e.g. quantity 3 at price 10 gives 30.
        int value = Integer.parseInt(etAmount.getText().toString()) * Integer.parseInt(goodsPrice);
        // One ticket per full 100 of bonus, e.g. bonus 250 gives floor 2.
        int floor = (int) Math.floor(bonus / 100.0);
        if (floor > 0) {
            // The deduction is capped at the order value: with value 30, a bonus of 5000 (floor
            // 50) shows 3000 beans and 30 tickets, while a bonus of 250 shows 200 and 2.
            if (floor > value) {
                tvSurpriseBeanNum.setText(value * 100 + "");
                tvSurpriseTicketNum.setText(value + "");
            } else if (floor <= value) {
                tvSurpriseBeanNum.setText(floor * 100 + "");
                tvSurpriseTicketNum.setText(floor + "");
            }
        } else {
            tvSurpriseBeanNum.setText("0");
            tvSurpriseTicketNum.setText("0");
        }
        double v = value * insurance_rate;
        // Insurance is rounded up, e.g. 30 × 0.05 = 1.5 becomes 2.
        int ceil = (int) Math.ceil(v);
        tvSurpriseTicket2.setText(ceil + "");
        // The amount to pay starts from amount rather than from the parsed text, and the deduction
        // is read back from the label just set. Example: 30 − 2 + 2 = 30 with both boxes checked.
        if (cbInsurance.isChecked() && cbDeduction.isChecked()) {
            tvPayNum.setText(amount * Integer.parseInt(goodsPrice) - Integer.parseInt(tvSurpriseTicketNum.getText().toString()) + ceil + "");
        } else if (cbInsurance.isChecked()) {
            tvPayNum.setText(amount * Integer.parseInt(goodsPrice) + ceil + "");
        } else if (cbDeduction.isChecked()) {
            tvPayNum.setText(amount * Integer.parseInt(goodsPrice) - Integer.parseInt(tvSurpriseTicketNum.getText().toString()) + "");
        } else {
            tvPayNum.setText(amount * Integer.parseInt(goodsPrice) + "");
        }
    }

    /**
     * Loads the draft order. On 200 it stores the limit, bonus, coupon and insurance rate, fills
     * the address and pickup labels, then reruns relativeValue, because the values shown before
     * this used zero bonus and rate.
     */
    private void loadOrdersInfo() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils.post()   //请求的方式
                    .url(urlDraftOrder)   //请求的url
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("a_id", a_id)
                    .addParams("do_id", do_id + "")
                    .addParams("num", num)
                    .build()//创建RequestCall
                    .execute(new GenericsCallback<OrdersBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(OrdersBean responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                max = responseJson.getMax_num();
                                List<OrdersBean.AddressBean> addressList = responseJson.getAddress();
                                // A non-empty list shows the address row; an empty one shows the
                                // add-address row, which blocks submitting.
                                if (addressList.size() > 0) {
                                    llAddress.setVisibility(View.VISIBLE);
                                    rlAddress.setVisibility(View.GONE);
                                    // Only an entry flagged as default is copied into the labels;
                                    // if none is flagged, the row stays visible with whatever text
                                    // it had.
                                    for (int j = 0; j < addressList.size(); j++) {
                                        if (addressList.get(j).isIs_default()) {
                                            address_name = addressList.get(j).getAddress_name();
                                            address_phone = addressList.get(j).getAddress_phone();
                                            address = addressList.get(j).getA_address() + addressList.get(j).getB_address();
                                            tvName.setText(address_name);
                                            tvPhone.setText(address_phone);
                                            tvAddress.setText(address);
                                        }
                                    }

                                } else {
                                    llAddress.setVisibility(View.GONE);
                                    rlAddress.setVisibility(View.VISIBLE);
                                }
                                tvDistributMeth.setText(responseJson.getPickup());
                                bonus = responseJson.getU_amount().getBonus();
                                coupon = responseJson.getU_amount().getCoupon();
                                insurance_rate = responseJson.getInsurance_rate();
                                relativeValue();
                            } else if (responseJson.getCode() == 301) {
                                startActivity(new Intent(context, LoggingActivity.class));
                            } else if (responseJson.getCode() == 201) {
                                llAddress.setVisibility(View.GONE);
                                rlAddress.setVisibility(View.VISIBLE);
                            } else {
                                // Any other code shows the server message.
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                        }
                    });
        }
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler below to this activity's views.
        ButterKnife.bind(this);
    }

    /**
     * One handler for all bound clicks; the quantity, check box and submit cases all rely on
     * relativeValue to keep the labels consistent.
     */
    @OnClick({R.id.rl_address, R.id.ll_address, R.id.tv_decrease, R.id.tv_increase, R.id.iv_help, R.id.cb_insurance, R.id.cb_deduction, R.id.btn_sub})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //添加地址
            case R.id.rl_address:
                // Adding and editing an address both open ReceiveAddressActivity with page 0 and
                // request code 0; the chosen address comes back through onActivityResult.
                Intent intent = new Intent(context, ReceiveAddressActivity.class);
                intent.putExtra("page", 0);
                startActivityForResult(intent, 0);
                break;
            //修改地址
            case R.id.ll_address:
                Intent intent1 = new Intent(context, ReceiveAddressActivity.class);
                intent1.putExtra("page", 0);
                startActivityForResult(intent1, 0);
                break;
            case R.id.tv_decrease:
                // The quantity never goes below 1 through this button.
                if (amount > 1) {
                    amount -= 1;
                    etAmount.setText("" + amount);
                    tvValue.setText(amount * Integer.parseInt(goodsPrice) + "");
                    // This raw total is overwritten straight away by relativeValue, which adds
                    // insurance and subtracts the deduction as checked.
                    tvPayNum.setText(amount * Integer.parseInt(goodsPrice) + "");
                    relativeValue();

                }
                break;
            case R.id.tv_increase:

                // No upper bound here, but the watcher run by setText clamps to max once it is
                // known, e.g. max 5 and amount 5: "6" is replaced by "5" and amount goes back to
                // 5.
                amount += 1;
                etAmount.setText(amount + "");
                tvValue.setText(amount * Integer.parseInt(goodsPrice) + "");
                tvPayNum.setText(amount * Integer.parseInt(goodsPrice) + "");
                relativeValue();

                break;
            case R.id.iv_help:
                UiUtils.showToast(context, "疑问");
                break;
            // Toggling either check box only changes which terms relativeValue adds to the amount
            // to pay.
            case R.id.cb_insurance:
                relativeValue();
                break;
            case R.id.cb_deduction:
                relativeValue();
                break;
            case R.id.btn_sub:
                // Submit needs a non-empty quantity, a visible address row (filled by the draft
                // response or onActivityResult) and a quantity other than "0" before the
                // confirmation dialog opens.
                if (TextUtils.isEmpty(etAmount.getText().toString())) {
                    UiUtils.showToast(context, "商品数量不能为空");
                } else if (llAddress.getVisibility() != View.VISIBLE) {
                    UiUtils.showToast(context, "请先添加收货地址");
                } else {
                    if (etAmount.getText().toString().equals("0")) {
                        UiUtils.showToast(context, "商品数量必须大于 0");
                    } else {
                        //提交订单
                        checkDialog();
                    }
                }
                break;
        }
    }

    /**
     * Builds the confirmation dialog from the values already on screen; nothing is recomputed, so
     * it shows exactly the current labels.
     */
    private void checkDialog() {
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_check_order, null);
        root.findViewById(R.id.tv_back).setOnClickListener(this.btnlistener);
        root.findViewById(R.id.tv_confirm).setOnClickListener(
                this.btnlistener);
        TextView goods_name = root.findViewById(R.id.tv_goods_name);
        TextView take_in = root.findViewById(R.id.tv_take_in);
        TextView tickets = root.findViewById(R.id.tv_tickets);
        TextView tickets_sum = root.findViewById(R.id.tv_tickets_sum);
        TextView deduc_bean = root.findViewById(R.id.tv_deduc_bean);
        TextView deduc_ticket = root.findViewById(R.id.tv_deduc_ticket);
        TextView realit_num = root.findViewById(R.id.tv_realit_num);
        LinearLayout ll_bean = root.findViewById(R.id.ll_bean);
        // The bean and ticket deduction rows only appear when deduction is checked.
        if (cbDeduction.isChecked()) {
            ll_bean.setVisibility(View.VISIBLE);
        } else {
            ll_bean.setVisibility(View.GONE);
        }
        goods_name.setText("                    " + goodsName);
        take_in.setText(etAmount.getText().toString());
        tickets.setText(goodsPrice.toString());
        tickets_sum.setText(tvValue.getText().toString());
        deduc_bean.setText(tvSurpriseBeanNum.getText().toString());
        deduc_ticket.setText(tvSurpriseTicketNum.getText().toString());
        realit_num.setText(tvPayNum.getText().toString());

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        // Dialog width is nine tenths of the screen width, e.g. 1080 px gives 972 px.
        lp.width = getResources().getDisplayMetrics().widthPixels * 9/10;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        root.measure(0, 0);
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        // Touching outside does not close it, so only the back or confirm button does.
        mCameraDialog.setCanceledOnTouchOutside(false);
        mCameraDialog.show();
    }

    /**
     * Posts the order using the current quantity text, the address labels and the two check-box
     * flags. Every outcome closes the loading dialog that the confirm button opened.
     */
    private void submitOrders() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            // The loading dialog is closed here too, since no request callback will do it.
            DialogUtils.dissDialog();
        } else {
            if (cbInsurance.isChecked()) {
                isInsurance = 1;
            } else {
                isInsurance = 0;
            }
            if (cbDeduction.isChecked()) {
                isDeduction = 1;
            } else {
                isDeduction = 0;
            }
            OkHttpUtils.post()   //请求的方式
                    .url(urlSubmitOrder)   //请求的url
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("a_id", a_id)
                    .addParams("num", etAmount.getText().toString())
                    .addParams("address_info", tvAddress.getText().toString())
                    .addParams("address_name", tvName.getText().toString())
                    .addParams("address_phone", tvPhone.getText().toString())
                    .addParams("is_insurance", isInsurance + "")
                    .addParams("is_deductible", isDeduction + "")
                    .build()//创建RequestCall
                    .execute(new GenericsCallback<SubmitOrdersBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(SubmitOrdersBean responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                // A 200 with order_status false leaves the user on this screen
                                // with the loading dialog closed.
                                if (responseJson.isOrder_status()) {
                                    rs_id = responseJson.getRs_id();
                                    Intent intent = new Intent(context, OrdersDetailActivity.class);
                                    intent.putExtra("rs_id", rs_id);
                                    startActivity(intent);
                                    // Closes this screen and the goods detail screen through
                                    // FinishActivityManager, so going back does not return to the
                                    // finished purchase flow.
                                    finish();
                                    FinishActivityManager.getManager().finishActivity(SurpriseDetailActivity.class);
                                }
                            } else {
                                if (responseJson.getCode() == 301) {
                                    startActivity(new Intent(context, LoggingActivity.class));
                                } else if (responseJson.getCode() == 203) {
                                    Intent intent = new Intent(context, RechargeActivity.class);
                                    intent.putExtra("img", head_icon);
                                    intent.putExtra("name", u_name);
                                    intent.putExtra("value", u_coupon);
                                    startActivity(intent);
                                }
                                // The server message is shown for every non-200 code, including
                                // 301 and 203.
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    /**
     * Builds a non-cancelable success dialog whose buttons both finish this screen and the goods
     * detail screen; the first also opens the order detail for rs_id.
     */
    private void checkDetailDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog ad = builder.create();
        View view = View.inflate(context, R.layout.dialog_call, null);
        TextView tv_title = view.findViewById(R.id.tv_number);
        tv_title.setText("订单提交成功");
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_ok.setText("订单详情");
        btn_cancel.setText("返回");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrdersDetailActivity.class);
                intent.putExtra("rs_id", rs_id);
                startActivity(intent);
                ad.dismiss();
                finish();
                FinishActivityManager.getManager().finishActivity(SurpriseDetailActivity.class);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                finish();
                FinishActivityManager.getManager().finishActivity(SurpriseDetailActivity.class);
            }
        });
        ad.setView(view);
        // With setCancelable(false), the back key does not close it; only its two buttons do.
        ad.setCancelable(false);
        ad.show();
    }

    //使用接口，点击事件
    private View.OnClickListener btnlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    if (mCameraDialog != null) {
                        // mCameraDialog is only null if checkDialog never ran.
                        mCameraDialog.dismiss();
                    }
                    break;
                // The check dialog is dismissed and the loading dialog is shown before the
                // request, and submitOrders closes it on every path.
                case R.id.tv_confirm:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    DialogUtils.LoadDialog(context, "订单提交中");
                    submitOrders();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Takes the address chosen in ReceiveAddressActivity for request code 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //判断requestCode是否是0
        if (requestCode == 0) {
            //判断resultCode是否是-1
            if (resultCode == RESULT_OK && data != null) {
                // Showing the address row also satisfies the address check made by the submit
                // button.
                llAddress.setVisibility(View.VISIBLE);
                rlAddress.setVisibility(View.GONE);
                // The extras keys "address", "name" and "phone" must match those set by the
                // address screen.
                tvAddress.setText(data.getExtras().getString("address"));
                tvName.setText(data.getExtras().getString("name"));
                tvPhone.setText(data.getExtras().getString("phone"));
            }
        }
    }
}
