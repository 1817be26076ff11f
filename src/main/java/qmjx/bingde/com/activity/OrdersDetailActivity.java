/*
 * Loads and shows the details of one order, chosen by the rs_id extra in the launching intent.
 * initData reads the user id and auth key from shared preferences, shows a loading dialog and
 * posts to the order-detail endpoint. The response fills a layout chosen by the order state: 0 or
 * 1 shows progress and a countdown, 2 shows the winner and the win or loss result, and 3 shows the
 * lost layout. When a winning entry is found, a second request fills the shipping panel. Fields
 * set from these responses are read later by onViewClicked to start other screens, and onDestroy
 * cancels the countdown timer.
 */
package qmjx.bingde.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Date;
import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.SurpriseNumberAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.LogisticMessage;
import qmjx.bingde.com.bean.OrdersDetailBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.GlideCircleImage;

public class OrdersDetailActivity extends BaseActivity {
    /**
     * Both endpoints join a server base with a path constant from Apn, and the transport endpoint
     * uses a different base.
     */
    private String urlOrdersDetail = Apn.SERVERURL + Apn.USERORDERDETAIL;
    private String urlTransport = Apn.SERVERURL3 + Apn.TRANSPORT;
    private SPUtils spUser;
    /**
     * userId and userAuthkey are read in initData and sent, with the device id, as form parameters
     * on both requests.
     */
    private int userId;
    private String userAuthkey;
    /**
     * rs_id comes from the intent extras and identifies the order in both requests.
     */
    private int rs_id;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status_tittle)
    TextView tvStatusTittle;
    @BindView(R.id.tv_re_join)
    TextView tvReJoin;
    @BindView(R.id.tv_show_text)
    TextView tvShowText;
    @BindView(R.id.tv_join_count)
    TextView tvJoinCount;
    @BindView(R.id.tv_required_count)
    TextView tvRequiredCount;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.rcp_progress)
    RoundCornerProgressBar rcpProgress;
    @BindView(R.id.count_down_view)
    TextView countDownView;
    @BindView(R.id.rl_orders_status_annocing)
    RelativeLayout rlOrdersStatusAnnocing;
    @BindView(R.id.tv_all_requre_losted)
    TextView tvAllRequreLosted;
    @BindView(R.id.tv_realit_join)
    TextView tvRealitJoin;
    @BindView(R.id.rcp_progress_losted)
    RoundCornerProgressBar rcpProgressLosted;
    @BindView(R.id.rl_a_statu_losted)
    LinearLayout rlAStatuLosted;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_luckey_number)
    TextView tvLuckeyNumber;
    @BindView(R.id.tv_anounce_time)
    TextView tvAnounceTime;
    @BindView(R.id.rl_a_statu_anounced)
    RelativeLayout rlAStatuAnounced;
    @BindView(R.id.rv_surprise_number)
    RecyclerView rvSurpriseNumber;
    @BindView(R.id.tv_surprise_number)
    TextView tvSurpriseNumber;
    @BindView(R.id.tv_orders_creat_time)
    TextView tvOrdersCreatTime;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_goods_value)
    TextView tvGoodsValue;
    @BindView(R.id.tv_re_bonus_explain)
    TextView tvReBonusExplain;
    @BindView(R.id.tv_re_bonus)
    TextView tvReBonus;
    @BindView(R.id.tv_pay_ticket)
    TextView tvPayTicket;
    @BindView(R.id.tv_re_ticket)
    TextView tvReTicket;
    @BindView(R.id.rl_reback_tickets)
    RelativeLayout rlRebackTickets;
    @BindView(R.id.tv_state_trans)
    TextView tvStateTrans;
    @BindView(R.id.iv_logistic)
    ImageView ivLogistic;
    @BindView(R.id.tv_logistic_company)
    TextView tvLogisticCompany;
    @BindView(R.id.tv_logistic_number)
    TextView tvLogisticNumber;
    @BindView(R.id.tv_ckeck_logistic)
    TextView tvCkeckLogistic;
    @BindView(R.id.ll_logistic)
    LinearLayout llLogistic;
    @BindView(R.id.rl_logistic)
    RelativeLayout rlLogistic;
    @BindView(R.id.tv_win_re_join)
    TextView tvWinReJoin;
    @BindView(R.id.tv_win_suborn)
    TextView tvWinSuborn;

    /**
     * These fields start at 0 or null and are set only in onResponse, so a click that comes before
     * the response arrives passes those defaults on.
     */
    private int a_id;
    private String icon_min;
    private String name;
    private int unit_price;
    /**
     * as_id stays 0 unless a sheet entry has a prize greater than 0. A nonzero value marks the
     * order as won and is later sent under the key "rs_id" to the share screen.
     */
    private int as_id;
    private String surprise_number;
    /**
     * transport_url is set only by a successful logistics response and stays null otherwise.
     */
    private String transport_url;
    /**
     * countDownTimer is created only for in-progress orders whose end time is still in the future,
     * and it is cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {

        return R.layout.activity_orders_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        tvTitle.setText("订单详情");
        // getExtras() must not be null here. If the bundle has no "rs_id" key, getInt returns 0.
        rs_id = getIntent().getExtras().getInt("rs_id");
        KLog.i(rs_id);
        // Preferences are read from the file named by Apn.USER.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // The dialog is dismissed by onError and at the end of onResponse.
        DialogUtils.LoadDialog(context, "加载中");
        loadOrdersDetail();
    }

    private void loadOrdersDetail() {
        // When no network is available, the method only shows a toast and sends no request.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {

            // The request posts u_id, serial_code (the device id), authkey and rs_id as form
            // fields. GenericsCallback turns the JSON reply into an OrdersDetailBean.
            OkHttpUtils.post().url(urlOrdersDetail)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("rs_id", rs_id + "")
                    .build().
                    execute(new GenericsCallback<OrdersDetailBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request only logs the exception and closes the dialog, so
                            // the layout stays in its initial state.
                            KLog.i(e);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(OrdersDetailBean responseJson, int id) {
                            // Code 200 fills the screen, 301 opens the login screen and any other
                            // code shows the server message. The dialog is closed after all three
                            // cases.
                            if (responseJson.getCode() == 200) {
                                OrdersDetailBean.OrderDetailsBean orderDetails = responseJson.getOrder_details();
                                // If order_details is null, no view is changed.
                                if (orderDetails != null) {
                                    a_id = orderDetails.getA_id();
                                    int user_num = orderDetails.getUser_num();
                                    int overall_num = orderDetails.getOverall_num();
                                    long end_time = orderDetails.getEnd_time();
                                    long rs_create_time = orderDetails.getRs_create_time();
                                    icon_min = orderDetails.getIcon_min();
                                    name = orderDetails.getName();
                                    unit_price = orderDetails.getUnit_price();
                                    int join_num = orderDetails.getJoin_num();
                                    int re_coupon = orderDetails.getRe_coupon();
                                    int re_bonus = orderDetails.getRe_bonus();
                                    int state = orderDetails.getState();
                                    // activity_sheet holds the user's entries. It is used for the
                                    // win check and fills the number grid below.
                                    List<OrdersDetailBean.OrderDetailsBean.ActivitySheetBean> activity_sheet = orderDetails.getActivity_sheet();
                                    //动态展示布局
                                    if (state == 0 || state == 1) {
                                        //进行中，待开奖
                                        ivStatus.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_annocing));
                                        // States 0 and 1 share one in-progress layout that shows
                                        // join counts, a progress bar and a countdown to end_time.
                                        tvStatusTittle.setText("订单揭晓中");
                                        rlOrdersStatusAnnocing.setVisibility(View.VISIBLE);
                                        tvReJoin.setVisibility(View.VISIBLE);
                                        tvJoinCount.setText(user_num + "");
                                        tvRequiredCount.setText("/" + overall_num + "人次");
                                        // The percentage uses integer division, so it is
                                        // truncated. For example, user_num 37 and overall_num 120
                                        // give 3700 / 120 = 30, shown as "30%".
                                        tvPercent.setText((user_num * 100 / overall_num) + "%");
                                        rcpProgress.setMax(overall_num);
                                        rcpProgress.setProgress(user_num);
                                        tvShowText.setText(orderDetails.getShow_name());
                                        Date dt = new Date();
                                        // 10 位的时间戳是秒，换算成毫秒
                                        if (("" + end_time).length() == 10) {
                                            // A 10-digit end_time is in seconds and is multiplied
                                            // by 1000 to give milliseconds. A 13-digit millisecond
                                            // value is used as it is.
                                            end_time *= 1000L;
                                        }

                                        // mi is the time left in milliseconds. If it is positive,
                                        // a timer ticks once a second; otherwise the announcement
                                        // text is shown at once.
                                        long mi = end_time - dt.getTime();
                                        if (mi > 0) {
                                            countDownTimer = new CountDownTimer(mi, 1000) {
                                                @Override
                                                public void onTick(long l) {
                                                    // Each tick shows the largest unit whose whole count
                                                    // is greater than 1. For example, 90,000,000 ms is
                                                    // 25 hours, which is 1 whole day. Since 1 is not
                                                    // greater than 1, the tick shows "25小时". With under
                                                    // 2 minutes left, the announcement text is shown.
                                                    if (l / 1000 / 60 / 60 / 24 > 1) {
                                                        countDownView.setText(l / 1000 / 60 / 60 / 24 + "天");
                                                    } else if (l / 1000 / 60 / 60 > 1) {
                                                        countDownView.setText(l / 1000 / 60 / 60 + "小时");
                                                    } else if (l / 1000 / 60 > 1) {
                                                        countDownView.setText(l / 1000 / 60 + "分钟");
                                                    } else {
                                                        countDownView.setText("活动即将揭晓");
                                                    }

                                                }

                                                @Override
                                                public void onFinish() {

                                                }
                                            };
                                            countDownTimer.start();
                                        } else {
                                            countDownView.setText("活动即将揭晓");
                                        }
                                    } else if (state == 2) {
                                        //已开奖
                                        rlRebackTickets.setVisibility(View.VISIBLE);
                                        // State 2 means the draw is done. It shows the ticket
                                        // section and a winner panel built from the first prize
                                        // user only.
                                        rlAStatuAnounced.setVisibility(View.VISIBLE);
                                        List<OrdersDetailBean.OrderDetailsBean.PrizeUsersBean> prize_users = orderDetails.getPrize_users();
                                        if (prize_users != null) {
                                            if (prize_users.size() > 0) {
                                                // The avatar URL goes through CommonUtil.getUrl and
                                                // is drawn as a circle, with team_avator shown while
                                                // it loads.
                                                Glide.with(MyApp.getContext()).load(CommonUtil.getUrl(prize_users.get(0).getHead_icon())).transform(new GlideCircleImage(context)).
                                                        placeholder(R.drawable.team_avator).into(ivAvator);
                                                tvUserName.setText(prize_users.get(0).getUser_name());
                                                tvUserPhone.setText(prize_users.get(0).getUser_phone());
                                                tvLuckeyNumber.setText(prize_users.get(0).getSurprise_number());
                                                // end_time is passed here as it was received,
                                                // because the seconds-to-milliseconds step runs only
                                                // in the in-progress branch.
                                                tvAnounceTime.setText(DateUtils.getCurrentDetailTime(end_time));
                                                // Every sheet entry with a prize greater than 0 sets
                                                // as_id and surprise_number. If there are several,
                                                // the last one in the list wins.
                                                for (int j = 0; j < activity_sheet.size(); j++) {
                                                    if (activity_sheet.get(j).getPrize() > 0) {
                                                        as_id = activity_sheet.get(j).getAs_id();
                                                        surprise_number = activity_sheet.get(j).getSurprise_number();
                                                    }

                                                }
                                                // A nonzero as_id means one of the user's entries
                                                // won. It shows the win icon, the rejoin and share
                                                // buttons, and starts the logistics request.
                                                if (as_id != 0) {
                                                    ivStatus.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_winned));
                                                    tvStatusTittle.setText("订单已中奖");
                                                    tvWinReJoin.setVisibility(View.VISIBLE);
                                                    tvWinSuborn.setVisibility(View.VISIBLE);
                                                    //加载物流信息
                                                    loadLogisticInfo();
                                                } else {
                                                    // No winning entry was found, so the not-won icon
                                                    // and the rejoin button are shown.
                                                    ivStatus.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_not_win));
                                                    tvStatusTittle.setText("订单未中奖");
                                                    tvReJoin.setVisibility(View.VISIBLE);

                                                }
                                            } else {
                                                // If prize_users is empty or null, only the rejoin
                                                // button is shown, and the status icon and title
                                                // keep their layout defaults.
                                                tvReJoin.setVisibility(View.VISIBLE);
                                            }


                                        } else {
                                            tvReJoin.setVisibility(View.VISIBLE);
                                        }


                                    } else if (state == 3) {
                                        // State 3 shows the ticket section and the lost panel,
                                        // whose progress bar compares actual participation with
                                        // the required total.
                                        rlRebackTickets.setVisibility(View.VISIBLE);
                                        rlAStatuLosted.setVisibility(View.VISIBLE);
                                        //已流失
                                        ivStatus.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_lost));
                                        tvStatusTittle.setText("订单已流失");
                                        tvReJoin.setVisibility(View.VISIBLE);
                                        rcpProgressLosted.setMax(overall_num);
                                        rcpProgressLosted.setProgress(user_num);
                                        tvAllRequreLosted.setText("总需：" + overall_num + "人次");
                                        tvRealitJoin.setText("实际参与人次：" + user_num + "人次");
                                    }
                                    // The user's numbers are shown in a vertical grid of 3
                                    // columns. Nested scrolling is turned off so the grid scrolls
                                    // with the outer page.
                                    GridLayoutManager manager = new GridLayoutManager(MyApp.getContext(), 3);
                                    manager.setOrientation(GridLayoutManager.VERTICAL);
                                    SurpriseNumberAdapter adapter = new SurpriseNumberAdapter();
                                    rvSurpriseNumber.setLayoutManager(manager);

                                    rvSurpriseNumber.setAdapter(adapter);
                                    rvSurpriseNumber.setNestedScrollingEnabled(false);
                                    // The adapter is given the same activity_sheet list for every
                                    // state.
                                    adapter.setNewData(activity_sheet);
                                    if (activity_sheet.size() > 0) {
                                        adapter.setNewData(activity_sheet);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The order creation time is formatted as received, with no
                                    // seconds check.
                                    tvOrdersCreatTime.setText(DateUtils.getCurrentDetailTime(rs_create_time));
                                    // The goods image URL is built by putting Apn.WEBURL in front
                                    // of icon_min, unlike the avatar, which goes through
                                    // CommonUtil.getUrl.
                                    Glide.with(MyApp.getContext()).load(Apn.WEBURL + icon_min).into(ivGoods);
                                    // For example, a_id 15 and name "X" give "[期号:15]X".
                                    tvGoodsName.setText("[期号:" + a_id + "]" + name);
                                    tvGoodsPrice.setText("惊喜券：" + unit_price + "×" + join_num);
                                    // The total is unit_price times join_num, so 10 and 3 show
                                    // "30".
                                    tvGoodsValue.setText(unit_price * join_num + "");
                                    // The bonus is shown with a leading minus. Both coupon fields
                                    // below show the same re_coupon value.
                                    tvReBonus.setText("-" + re_bonus);
                                    tvPayTicket.setText("" + re_coupon);
                                    tvReTicket.setText("" + re_coupon);
                                }

                            } else if (responseJson.getCode() == 301) {
                                // A 301 code opens the login screen without finishing this
                                // activity.
                                startActivity(new Intent(context, LoggingActivity.class));
                            } else {
                                // Any other code shows the server's msg text as a toast.
                                UiUtils.showToast(context, responseJson.getMsg().toString());
                            }
                            DialogUtils.dissDialog();
                        }
                    });

        }


    }

    /**
     * Called only from the won branch, with the same credentials and rs_id. A 200 reply shows the
     * shipping panel, stores transport_url and sets the status to awaiting receipt. Any other code
     * sets it to awaiting shipment. A failed request is only logged and leaves the status text
     * unchanged.
     */
    private void loadLogisticInfo() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils.post().url(urlTransport)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("rs_id", rs_id + "")
                    .build().
                    execute(new GenericsCallback<LogisticMessage>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(LogisticMessage responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                rlLogistic.setVisibility(View.VISIBLE);
                                LogisticMessage.DataBean data = responseJson.getData();
                                // The carrier icon URL goes through CommonUtil.getUrl, and the
                                // context is cast to Activity for Glide.
                                Glide.with((Activity) context).load(CommonUtil.getUrl(data.getTransport_icon())).
                                        into(ivLogistic);
                                tvLogisticCompany.setText(data.getTransport_company());
                                tvLogisticNumber.setText(data.getTransport_order());
                                transport_url = data.getTransport_url();
                                tvStateTrans.setText("待收货");
                            } else {
                                tvStateTrans.setText("待发货");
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
        // ButterKnife binds the @BindView fields and the @OnClick handler to this activity's
        // views.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its ticks from writing to countDownView after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_re_join, R.id.tv_ckeck_logistic, R.id.tv_win_suborn, R.id.tv_win_re_join})
    public void onViewClicked(View view) {
        // Both rejoin buttons open SurpriseDetailActivity with goodsAid set to a_id and page set
        // to 2. The logistics button opens WebActivity with transport_url, and the share button
        // opens SunbornActivity1.
        switch (view.getId()) {
            case R.id.tv_re_join:
                Intent intent = new Intent(context, SurpriseDetailActivity.class);
                intent.putExtra("goodsAid", a_id);
                intent.putExtra("page", 2);
                startActivity(intent);
                break;
            case R.id.tv_ckeck_logistic:
                Intent intent3 = new Intent(context, WebActivity.class);
                intent3.putExtra("url", transport_url);
                startActivity(intent3);
                break;
            case R.id.tv_win_suborn:
                Intent intent2 = new Intent(context, SunbornActivity1.class);
                intent2.putExtra("name", name);
                intent2.putExtra("icon_min", icon_min);
                intent2.putExtra("unit_price", unit_price);
                // The winning sheet's as_id is sent under the key "rs_id", not the order's own
                // rs_id.
                intent2.putExtra("rs_id", as_id);
                intent2.putExtra("surprise_number", surprise_number);
                startActivity(intent2);
                break;
            case R.id.tv_win_re_join:
                Intent intent1 = new Intent(context, SurpriseDetailActivity.class);
                intent1.putExtra("goodsAid", a_id);
                intent1.putExtra("page", 2);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
