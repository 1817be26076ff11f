/*
 * Shows the user's profile page. On each resume it reads the saved user id and auth key, and when
 * the key is not "-1" it posts to the user-info and message-count endpoints and fills the avatar,
 * name, bonus and coupon counts, unread badge and sign-in icon from the replies. A connectivity
 * receiver registered in initDatas repeats that load when a mobile or Wi-Fi network comes up while
 * the name is still blank. Taps on the entries open other activities, or LoggingActivity when
 * logged out; the withdraw entry first asks the server which screen to open. The sign-in icon
 * opens a dialog with a seven-day reward strip filled by setdata from the last sign_info, and its
 * button posts a sign-in and then reloads the profile.
 */
package qmjx.bingde.com.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.activity.LinkActivity;
import qmjx.bingde.com.activity.LoggingActivity;
import qmjx.bingde.com.activity.MyCollectionActivity;
import qmjx.bingde.com.activity.MyMessageActivity;
import qmjx.bingde.com.activity.MyOdersActivity;
import qmjx.bingde.com.activity.MySunbornActivity1;
import qmjx.bingde.com.activity.MyTraceActivity;
import qmjx.bingde.com.activity.PersonCenterActivity;
import qmjx.bingde.com.activity.RealNameVerifyActivity;
import qmjx.bingde.com.activity.RechargeActivity;
import qmjx.bingde.com.activity.SettingActivity;
import qmjx.bingde.com.activity.SurpriseHelpActivity;
import qmjx.bingde.com.activity.WithdrawCashActivity;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.MessageNumBean;
import qmjx.bingde.com.bean.UpdateIDcardPic;
import qmjx.bingde.com.bean.UserInfoBean;
import qmjx.bingde.com.bean.WithDrawBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.GlideCircleImage;

import rx.Observer;

public class MineFragment extends BaseFragment {

    @BindView(R.id.iv_mine_avator)
    ImageView ivMineAvator;
    @BindView(R.id.tv_mine_name)
    TextView tvMineName;
    @BindView(R.id.iv_sign_in)
    ImageView ivSignIn;
    @BindView(R.id.tv_not_logg)
    TextView tvNotLogg;
    @BindView(R.id.tv_crash)
    TextView tvCrash;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.ll_surprise_bean)
    LinearLayout llSurpriseBean;
    @BindView(R.id.ll_surprise_ticket)
    LinearLayout llSurpriseTicket;
    @BindView(R.id.rl_favorite_mine)
    RelativeLayout rlFavoriteMine;
    @BindView(R.id.rl_sunborn_mine)
    RelativeLayout rlSunbornMine;
    @BindView(R.id.rl_link_mine)
    RelativeLayout rlLinkMine;
    @BindView(R.id.rl_help_mine)
    RelativeLayout rlHelpMine;
    @BindView(R.id.rl_message_mine)
    RelativeLayout rlMessageMine;
    @BindView(R.id.rl_setting_mine)
    RelativeLayout rlSettingMine;
    @BindView(R.id.tv_message_mine)
    TextView tvMessageMine;
    @BindView(R.id.tv_link_mine)
    TextView tvLinkMine;
    @BindView(R.id.tv_setting_mine)
    TextView tvSettingMine;
    @BindView(R.id.tv_favorite_mine)
    TextView tvFavoriteMine;
    @BindView(R.id.tv_sunborn_mine)
    TextView tvSunbornMine;
    @BindView(R.id.tv_surprise_bean)
    TextView tvSurpriseBean;
    @BindView(R.id.tv_surprise_ticket)
    TextView tvSurpriseTicket;
    @BindView(R.id.tv_help_mine)
    TextView tvHelpMine;
    @BindView(R.id.rl_logged)
    RelativeLayout rlLogged;
    @BindView(R.id.tv_message_num)
    TextView tvMessageNum;
    @BindView(R.id.iv_message_mine)
    ImageView ivMessageMine;
    @BindView(R.id.iv_sunborn_mine)
    ImageView ivSunbornMine;
    @BindView(R.id.iv_link_mine)
    ImageView ivLinkMine;
    @BindView(R.id.iv_setting_mine)
    ImageView ivSettingMine;
    @BindView(R.id.iv_favorite_mine)
    ImageView ivFavoriteMine;
    @BindView(R.id.iv_help_mine)
    ImageView ivHelpMine;
    /**
     * Refreshed from spUser in every onResume and sent as the u_id form field in each request this
     * class makes.
     */
    private int userId;
    /**
     * An auth key of "-1" means logged out. Every login check here compares against that value,
     * and a 301 reply from the user-info call writes it back.
     */
    private String userAuthkey;
    private String urlUserInfo = Apn.SERVERURL + Apn.USERINFO;
    private String urlUserSignIn = Apn.SERVERURL1 + Apn.SIGNIN;
    private String urlWithDrawInfo = Apn.SERVERURL + Apn.WITHRAWINFO;
    /**
     * These five profile values are cached from the last successful user-info reply and passed as
     * extras to PersonCenterActivity, RechargeActivity and RealNameVerifyActivity. They stay empty
     * strings until that reply arrives.
     */
    private String head_icon = "";
    private String phone = "";
    private String qq_openid = "";
    private String wechat_openid = "";
    private String u_name = "";
    private SPUtils spUser;
    /**
     * Null until the sign dialog is first opened. loadUserInfo treats a non-null value as the
     * signal to push fresh sign_info into the dialog's views through setdata.
     */
    private Dialog mCameraDialog;
    private String urlMessageNum = Apn.SERVERURL + Apn.MESSAGENUM;
    /**
     * Last sign-in block from the user-info reply. setdata copies sign_num, sign_rs and is_sign
     * out of it.
     */
    private UserInfoBean.SignInfoBean sign_info;
    private int sign_num;
    private List<Integer> sign_rs;
    private TextView tvSign;
    private LinearLayout llSign;
    /**
     * Rebuilt by displaySignDialog in day order, so index i always holds the views for day i+1;
     * setdata indexes both lists by the position in sign_rs.
     */
    private List<TextView> textViewList;
    private List<ImageView> imageViewList;
    /**
     * Copied from sign_info in setdata; the dialog's button reads it to refuse a second sign-in on
     * the same day.
     */
    private boolean is_sign;
    private int u_coupon;
    private TextView tvDay1;
    private TextView tvDay2;
    private TextView tvDay3;
    private TextView tvDay4;
    private TextView tvDay5;
    private TextView tvDay6;
    private TextView tvDay7;
    private TextView tvSignDays;
    private ImageView ivDay1;
    private ImageView ivDay2;
    private ImageView ivDay3;
    private ImageView ivDay4;
    private ImageView ivDay5;
    private ImageView ivDay6;
    private ImageView ivDay7;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;
    Unbinder unbinder;

    @Override
    protected View initView() {
        // Inflated with no parent; the base class decides how this view is attached.
        View view = View.inflate(getContext(), R.layout.fragment_mine, null);
        return view;
    }

    @Override
    protected void initDatas(View view) {

        // The Apn.USER preferences hold the user id and auth key that onResume reads and that a
        // 301 reply resets.
        spUser = new SPUtils(context, Apn.USER);
        // Registered on the host activity, not the fragment; onDestroyView unregisters the same
        // receiver instance.
        receiveNetworkChange();

        lister();
    }

    private void lister() {

        // throttleFirst passes the first tap and drops any others within the next two seconds.
        // With taps at 0 s, 0.5 s and 2.1 s, only the first and third reach onNext.
        RxView.clicks(ivSignIn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        KLog.i("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // Depends on userAuthkey having been loaded by onResume; a logged-in user
                        // gets the sign dialog, anyone else the login screen.
                        if (!userAuthkey.equals("-1"))
                            displaySignDialog();
                        else
                            startActivity(new Intent(context, LoggingActivity.class));
                    }
                });
    }

    /**
     * 注册广播
     */
    private void receiveNetworkChange() {

        intentFilter = new IntentFilter();
        // CONNECTIVITY_ACTION is broadcast on each change of network state, so onReceive may run
        // several times in a row.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        getActivity().registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * 广播接收器
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Uses the application context for the system service rather than the context handed
            // to onReceive.
            ConnectivityManager connectionManager = (ConnectivityManager) MyApp.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null when no network is active; that case and an
            // unavailable network both fall through to the "no network connection" toast.
            if (networkInfo != null && networkInfo.isAvailable()) {

                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE://移动网络
                        // A blank name means this view has not yet been filled by loadUserInfo.
                        // The reload only happens then, and only while logged in, so regaining a
                        // network after a successful load sends no new requests.
                        if (tvMineName != null && TextUtils.isEmpty(tvMineName.getText().toString()) && !userAuthkey.equals("-1")) {
                            // The bound views are null after onDestroyView, because ButterKnife
                            // unbinds them. Hence the null checks.
                            if (tvNotLogg != null)
                                tvNotLogg.setVisibility(View.GONE);
                            if (rlLogged != null)
                                rlLogged.setVisibility(View.VISIBLE);
                            loadUserInfo();
                            getMessageNum();
                        }
                        break;

                    // Same steps as the mobile case.
                    case ConnectivityManager.TYPE_WIFI://WiFi网络
                        if (tvMineName != null && TextUtils.isEmpty(tvMineName.getText().toString()) && !userAuthkey.equals("-1")) {
                            if (tvNotLogg != null)
                                tvNotLogg.setVisibility(View.GONE);
                            if (rlLogged != null)
                                rlLogged.setVisibility(View.VISIBLE);
                            loadUserInfo();
                            getMessageNum();
                        }
                        break;
                    // Other network types leave the screen as it is.
                    default:
                        break;
                }
            } else {
                UiUtils.showToast(context, "当前无网络连接");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a login or logout done in another activity shows up as
        // soon as the user returns here.
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        if (!userAuthkey.equals("-1")) {//判断是否登录了
            if (tvNotLogg != null)
                tvNotLogg.setVisibility(View.GONE);
            if (rlLogged != null)
                rlLogged.setVisibility(View.VISIBLE);
            loadUserInfo();
            getMessageNum();
        } else {
            if (tvNotLogg != null)
                tvNotLogg.setVisibility(View.VISIBLE);
            if (rlLogged != null)
                rlLogged.setVisibility(View.GONE);
            // Logged-out state loads Apn.WEBURL as the avatar through the circle transform,
            // showing team_avatar until the load finishes.
            if (ivMineAvator != null)
                Glide.with(MyApp.getContext()).load(Apn.WEBURL)
                        .transform(new GlideCircleImage(context))
                        .placeholder(R.drawable.team_avator)
                        .into(ivMineAvator);
            // Hides the unread badge left over from a previous logged-in session.
            if (tvMessageNum != null)
                tvMessageNum.setVisibility(View.GONE);
        }
    }

    /**
     * 获取消息数量
     */
    private void getMessageNum() {

        // Checks connectivity before building the request; without a network only the toast is
        // shown and nothing is sent.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            // Posts u_id, serial_code and authkey as form fields, the same three fields every
            // request in this class sends.
            OkHttpUtils
                    .post()
                    .url(urlMessageNum)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .build()
                    .execute(new GenericsCallback<MessageNumBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(MessageNumBean responseJson, int arg1) {

                            // Replies with any other code are ignored and leave the badge
                            // unchanged.
                            if (responseJson.getCode() == 200) {
                                // Any exception while reading the data or updating the badge is
                                // printed, and the badge keeps its previous state.
                                try {
                                    int msg_num = responseJson.getData().getMsg_num();
                                    if (msg_num > 0) {
                                        tvMessageNum.setVisibility(View.VISIBLE);
                                        // Caps the badge text: 150 shows "99+", 7 shows "7", and 0
                                        // or less hides the badge.
                                        if (msg_num > 99)
                                            tvMessageNum.setText("99+");
                                        else
                                            tvMessageNum.setText(msg_num + "");
                                    } else {
                                        tvMessageNum.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {

        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils
                    .post()
                    .url(urlUserInfo)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .build()
                    .execute(new GenericsCallback<UserInfoBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(UserInfoBean responseJson, int arg1) {

                            if (responseJson.getCode() == 200) {

                                // A null collection skips only the profile fields; sign_info is
                                // still read below.
                                UserInfoBean.CollectionBean list = responseJson.getCollection();

                                if (list != null) {
                                    u_name = list.getU_name();
                                    // Stores the string returned by CommonUtil.getUrl, which is
                                    // the same value given to Glide and passed to
                                    // PersonCenterActivity as "img".
                                    head_icon = CommonUtil.getUrl(list.getHead_icon());
                                    int u_bonus = list.getU_bonus();
                                    // u_coupon is kept in a field because the recharge entry sends
                                    // it as "value"; u_bonus is only displayed.
                                    u_coupon = list.getU_coupon();
                                    wechat_openid = list.getWechat_openid();
                                    qq_openid = list.getQq_openid();
                                    phone = list.getPhone();

                                    if (ivMineAvator != null)
                                        Glide.with(MyApp.getContext()).load(head_icon)
                                                .transform(new GlideCircleImage(context))
                                                .placeholder(R.drawable.team_avator)
                                                .into(ivMineAvator);
                                    if (tvMineName != null)
                                        tvMineName.setText(u_name + "");
                                    if (tvSurpriseBean != null)
                                        tvSurpriseBean.setText(u_bonus + "");
                                    if (tvSurpriseTicket != null)
                                        tvSurpriseTicket.setText(u_coupon + "");
                                }

                                sign_info = responseJson.getSign_info();
                                KLog.i(responseJson.toString());
                                // The icon is picked by whether today's sign-in is already done;
                                // the null check covers replies that arrive after the views were
                                // unbound.
                                if (ivSignIn != null) {
                                    if (sign_info.isIs_sign()) {
                                        ivSignIn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.unsign_in));
                                    } else {
                                        ivSignIn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sign_in));
                                    }
                                }
                                // If the sign dialog has been built, its views are refreshed from
                                // the new sign_info, for example after daySign succeeds and calls
                                // this method.
                                if (mCameraDialog != null) {
                                    setdata();
                                }
                            } else {
                                // A 301 reply logs the user out locally: id 0, empty name and key
                                // "-1" are saved, then read back into the fields so later login
                                // checks in this fragment see the logged-out state.
                                if (responseJson.getCode() == 301) {

                                    spUser.putInt(Apn.USERID, 0);
                                    spUser.putString(Apn.USERNAME, "");
                                    spUser.putString(Apn.USERAUTHKEY, "-1");
                                    userId = spUser.getInt(Apn.USERID);
                                    userAuthkey = spUser.getString(Apn.USERAUTHKEY);

                                    if (tvNotLogg != null)
                                        tvNotLogg.setVisibility(View.VISIBLE);
                                    if (rlLogged != null)
                                        rlLogged.setVisibility(View.GONE);
                                    if (ivMineAvator != null)
                                        Glide.with(MyApp.getContext()).load(Apn.WEBURL)
                                                .transform(new GlideCircleImage(context))
                                                .placeholder(R.drawable.team_avator)
                                                .into(ivMineAvator);
                                }
                                // Every non-200 reply, including 301, shows the server's message.
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                        }
                    });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds to whatever view the base class returns, so the @BindView fields are ready only
        // after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in receiveNetworkChange. unbind then nulls the bound fields,
        // which is why the callbacks and onResume check them for null.
        getActivity().unregisterReceiver(networkChangeReceiver);
        unbinder.unbind();
    }


    /**
     * A single handler for every listed view id. Most entries open their screen only when the auth
     * key is not "-1" and open LoggingActivity otherwise.
     */
    @OnClick({R.id.iv_mine_avator, R.id.tv_mine_name, R.id.tv_not_logg, R.id.tv_crash, R.id.tv_recharge, R.id.rl_favorite_mine, R.id.rl_message_mine, R.id.rl_help_mine, R.id.rl_sunborn_mine, R.id.rl_mine_trace, R.id.rl_mine_cellect, R.id.rl_link_mine, R.id.rl_setting_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mine_avator:
                // startActivity returns without waiting for the new screen, so the view is made
                // clickable again before this case ends.
                ivMineAvator.setClickable(false);
                if (!userAuthkey.equals("-1")) {
                    // Extras come from the cached profile fields with "page" fixed at 1; before
                    // the first user-info reply they are empty strings.
                    Intent intent = new Intent(getActivity(), PersonCenterActivity.class);
                    intent.putExtra("img", head_icon);
                    intent.putExtra("name", u_name);
                    intent.putExtra("page", 1);
                    intent.putExtra("bindphone", phone);
                    intent.putExtra("bindwx", wechat_openid);
                    intent.putExtra("bindqq", qq_openid);
                    startActivity(intent);
                } else startActivity(new Intent(context, LoggingActivity.class));

                ivMineAvator.setClickable(true);
                break;
            case R.id.tv_mine_name:
                tvMineName.setClickable(false);
                if (!userAuthkey.equals("-1")) {
                    Intent in = new Intent(getActivity(), PersonCenterActivity.class);
                    in.putExtra("img", head_icon);
                    in.putExtra("name", u_name);
                    in.putExtra("page", 1);
                    in.putExtra("bindphone", phone);
                    in.putExtra("bindwx", wechat_openid);
                    in.putExtra("bindqq", qq_openid);
                    startActivity(in);
                } else
                    startActivity(new Intent(context, LoggingActivity.class));

                tvMineName.setClickable(true);
                break;
            case R.id.tv_not_logg:
                startActivity(new Intent(getActivity(), LoggingActivity.class));
                break;
            case R.id.tv_crash: //提现
                // The loading dialog opens before the login check. Here the logged-out branch
                // closes it, and on the logged-in branch loadWithDrawInfo closes it on every
                // outcome.
                DialogUtils.LoadDialog(getActivity(), "");
                if (!userAuthkey.equals("-1")) {
                    loadWithDrawInfo();
                } else {
                    startActivity(new Intent(context, LoggingActivity.class));
                    DialogUtils.dissDialog();
                }
                break;
            case R.id.tv_recharge://充值
                // The loading dialog is opened and closed within this same call, since nothing
                // here waits on the network.
                DialogUtils.LoadDialog(getActivity(), "");
                if (!userAuthkey.equals("-1")) {
                    Intent intent = new Intent(getActivity(), RechargeActivity.class);
                    intent.putExtra("img", head_icon);
                    intent.putExtra("name", u_name);
                    // "value" carries the coupon count from the last user-info reply, or 0 before
                    // any reply.
                    intent.putExtra("value", u_coupon);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, LoggingActivity.class));
                }
                DialogUtils.dissDialog();
                break;
            case R.id.rl_favorite_mine://我的订单
                rlFavoriteMine.setClickable(false);
                if (!userAuthkey.equals("-1"))
                    startActivity(new Intent(getActivity(), MyOdersActivity.class));
                else
                    startActivity(new Intent(context, LoggingActivity.class));
                rlFavoriteMine.setClickable(true);
                break;
            case R.id.rl_message_mine://消息通知
                if (!userAuthkey.equals("-1"))
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                else
                    startActivity(new Intent(context, LoggingActivity.class));
                break;
            // Help, footprints and settings open without a login check.
            case R.id.rl_help_mine://求助帮助
                startActivity(new Intent(getActivity(), SurpriseHelpActivity.class));
                break;
            case R.id.rl_sunborn_mine://晒单有奖
                rlSunbornMine.setClickable(false);
                if (!userAuthkey.equals("-1")) {
                    startActivity(new Intent(getActivity(), MySunbornActivity1.class));
                } else
                    startActivity(new Intent(context, LoggingActivity.class));
                rlSunbornMine.setClickable(true);
                break;
            case R.id.rl_mine_trace://我的足迹
                startActivity(new Intent(getActivity(), MyTraceActivity.class));
                break;
            case R.id.rl_mine_cellect://我的收藏
                if (!userAuthkey.equals("-1")) {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                } else startActivity(new Intent(context, LoggingActivity.class));
                break;
            case R.id.rl_link_mine:
                if (!userAuthkey.equals("-1")) {
                    startActivity(new Intent(getActivity(), LinkActivity.class));
                } else startActivity(new Intent(context, LoggingActivity.class));
                break;
            case R.id.rl_setting_mine://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

        }
    }

    //打开提现页面
    private void loadWithDrawInfo() {

        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            // Closes the loading dialog that onViewClicked opened before this call.
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");

        } else {
            OkHttpUtils
                    .post()
                    .url(urlWithDrawInfo)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .build()
                    .execute(new GenericsCallback<WithDrawBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(WithDrawBean responseJson, int arg1) {

                            // The reply code chooses the screen: 200 opens WithdrawCashActivity,
                            // 205 opens RealNameVerifyActivity, and any other code shows the
                            // server's message.
                            if (responseJson.getCode() == 200) {
                                Intent intent = new Intent(getActivity(), WithdrawCashActivity.class);
                                startActivity(intent);
                            } else if (responseJson.getCode() == 205) {
                                List<WithDrawBean.BankListBean> bank_list = responseJson.getBank_list();
                                // Only element 0 of bank_list is read, so a 205 reply has to carry
                                // at least one bank. Its id and name are passed as strings along
                                // with the cached phone.
                                int bank_id = bank_list.get(0).getBank_id();
                                String bank_name = bank_list.get(0).getBank_name();
                                Intent intent1 = new Intent(getActivity(), RealNameVerifyActivity.class);
                                intent1.putExtra("phone", phone + "");
                                intent1.putExtra("bank_id", bank_id + "");
                                intent1.putExtra("bank_name", bank_name + "");
                                startActivity(intent1);
                            } else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                            // Runs after every branch, so the loading dialog closes whichever
                            // screen was chosen; onError closes it too.
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    /**
     * 显示签到dialog
     */
    private void displaySignDialog() {

        // Each call builds a new dialog and replaces mCameraDialog, the day views and both lists,
        // so setdata always writes to the dialog built most recently.
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_sign, null);
        // ll_sign is both the click target for the shared listener and the view whose background
        // setdata switches.
        root.findViewById(R.id.ll_sign).setOnClickListener(listener);
        tvSign = (TextView) root.findViewById(R.id.tv_sign);
        llSign = (LinearLayout) root.findViewById(R.id.ll_sign);
        textViewList = new ArrayList<>();
        imageViewList = new ArrayList<>();

        ivDay1 = (ImageView) root.findViewById(R.id.iv_sign_day1);
        ivDay2 = (ImageView) root.findViewById(R.id.iv_sign_day2);
        ivDay3 = (ImageView) root.findViewById(R.id.iv_sign_day3);
        ivDay4 = (ImageView) root.findViewById(R.id.iv_sign_day4);
        ivDay5 = (ImageView) root.findViewById(R.id.iv_sign_day5);
        ivDay6 = (ImageView) root.findViewById(R.id.iv_sign_day6);
        ivDay7 = (ImageView) root.findViewById(R.id.iv_sign_day7);

        tvDay1 = (TextView) root.findViewById(R.id.tv_sign_day1);
        tvDay2 = (TextView) root.findViewById(R.id.tv_sign_day2);
        tvDay3 = (TextView) root.findViewById(R.id.tv_sign_day3);
        tvDay4 = (TextView) root.findViewById(R.id.tv_sign_day4);
        tvDay5 = (TextView) root.findViewById(R.id.tv_sign_day5);
        tvDay6 = (TextView) root.findViewById(R.id.tv_sign_day6);
        tvDay7 = (TextView) root.findViewById(R.id.tv_sign_day7);

        tvSignDays = (TextView) root.findViewById(R.id.tv_sign_days);

        textViewList.add(tvDay1);
        textViewList.add(tvDay2);
        textViewList.add(tvDay3);
        textViewList.add(tvDay4);
        textViewList.add(tvDay5);
        textViewList.add(tvDay6);
        textViewList.add(tvDay7);

        imageViewList.add(ivDay1);
        imageViewList.add(ivDay2);
        imageViewList.add(ivDay3);
        imageViewList.add(ivDay4);
        imageViewList.add(ivDay5);
        imageViewList.add(ivDay6);
        imageViewList.add(ivDay7);


        // Fills the views from the last sign_info before the dialog is shown; if no user-info
        // reply has arrived yet, the layout's defaults stay.
        setdata();

        mCameraDialog.setContentView(root);

        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        //设置窗口宽度为屏幕宽度的十分之九
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // Along with centre gravity, this offsets the window 20 px from the centre on the vertical
        // axis.
        lp.y = -20;
        // The dialog is nine tenths of the screen width: 1080 px gives 972 px. Integer arithmetic
        // drops any fraction before the cast.
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 9 / 10);
        // measure(0, 0) passes UNSPECIFIED for both sides, so the window height is the content's
        // natural height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1.0f;      //设置本身透明度
        dialogWindow.setAttributes(lp);

        DialogUtils.hideBottomBar(mCameraDialog);

        // A touch outside the dialog dismisses it. mCameraDialog keeps pointing to it, so later
        // user-info replies still refresh its views.
        mCameraDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        mCameraDialog.show();
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_sign:
                    // is_sign comes from the last setdata. The loading dialog opened here is
                    // closed by daySign on every path.
                    if (!is_sign) {
                        DialogUtils.LoadDialog(getActivity(), "");
                        daySign();
                    } else UiUtils.showToast(context, "您已经签过了，明天再来吧");

                    break;
            }
        }
    };


    private void setdata() {

        // Writes to the dialog's views, so it must run only after displaySignDialog has built
        // them; both callers keep to this rule.
        if (sign_info != null) {
            sign_num = sign_info.getSign_num();
            sign_rs = sign_info.getSign_bonus();
            is_sign = sign_info.isIs_sign();
            tvSignDays.setText(sign_num + "");
            if (!is_sign) {
                tvSign.setText("立即签到");
                llSign.setBackground(getResources().getDrawable(R.drawable.sign_bg2));
            } else {
                tvSign.setText("已签到");
                llSign.setBackground(getResources().getDrawable(R.drawable.sign_bg3));
            }
            // Days are highlighted only when sign_num is positive, but the loop runs over every
            // entry in sign_rs, so each reward the server lists gets colored. sign_rs must not
            // hold more than seven entries, the number of day slots.
            if (sign_num > 0) {
                for (int i = 0; i < sign_rs.size(); i++) {

                    // Icon choice by position, for sign_rs [5, 10, 15]: slot 0 gets sign_day1s,
                    // slot 1 gets sign_day2s, slot 2 (the last) gets sign_day7s, and slots 3 to 6
                    // keep their layout images. A single entry takes the first branch only.
                    if (i == 0) {
                        // The text is the reward count followed by the surprise-bean label, for
                        // example "5个惊喜豆".
                        textViewList.get(i).setText(sign_rs.get(i) + "个惊喜豆");
                        textViewList.get(i).setTextColor(getResources().getColor(R.color.actionBarTitleColor));
                        imageViewList.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sign_day1s));
                    } else if (i == sign_rs.size() - 1) {
                        textViewList.get(i).setText(sign_rs.get(i) + "个惊喜豆");
                        textViewList.get(i).setTextColor(getResources().getColor(R.color.actionBarTitleColor));
                        imageViewList.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sign_day7s));
                    } else {
                        textViewList.get(i).setText(sign_rs.get(i) + "个惊喜豆");
                        textViewList.get(i).setTextColor(getResources().getColor(R.color.actionBarTitleColor));
                        imageViewList.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sign_day2s));

                    }

                }
            }
        }
    }

    /**
     * 签到
     */
    private void daySign() {

        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            // Closes the loading dialog that the sign button opened before this call.
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");

        } else {
            // Posts to the SERVERURL1 base rather than the SERVERURL base used by the other
            // requests.
            OkHttpUtils
                    .post()
                    .url(urlUserSignIn)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .build()
                    .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int animationID) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(UpdateIDcardPic markBean, int animationTime) {
                            // The server's message is shown whatever the code.
                            UiUtils.showToast(context, markBean.getMsg());
                            // On success the profile is reloaded; its reply brings a new
                            // sign_info, which updates the sign icon and, through setdata, the
                            // open dialog.
                            if (markBean.getCode() == 200) {
                                loadUserInfo();
                                getMessageNum();
                            }
                            // Closes the loading dialog whatever the reply code; onError does the
                            // same.
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

}
