/*
 * Shows the settings screen and decides, from a stored auth key, whether the user counts as logged
 * in: the value "-1" means logged out. initData opens the user and user-protocol preference
 * stores, and onResume reads the key each time the screen returns and labels the bottom button as
 * login or logout. onViewClicked routes each row either to its screen or to the login screen.
 * Logout overwrites the stored user fields, clears the JPush alias and tags, and closes the
 * screen. spUser must already exist when onResume runs, because onResume reads it without a null
 * check.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import java.util.HashSet;
import java.util.Set;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.SPUtils;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.rl_tittle)
    RelativeLayout rlTittle;
    @BindView(R.id.iv_count_info)
    ImageView ivCountInfo;
    @BindView(R.id.tv_count_info)
    TextView tvCountInfo;
    @BindView(R.id.rl_count_info)
    RelativeLayout rlCountInfo;
    @BindView(R.id.iv_receive_address)
    ImageView ivReceiveAddress;
    @BindView(R.id.tv_receive_address)
    TextView tvReceiveAddress;
    @BindView(R.id.rl_receive_address)
    RelativeLayout rlReceiveAddress;
    @BindView(R.id.iv_feed_back)
    ImageView ivFeedBack;
    @BindView(R.id.tv_feed_back)
    TextView tvFeedBack;
    @BindView(R.id.rl_feed_back)
    RelativeLayout rlFeedBack;
    @BindView(R.id.iv_user_protocol)
    ImageView ivUserProtocol;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @BindView(R.id.rl_user_protocol)
    RelativeLayout rlUserProtocol;
    @BindView(R.id.iv_about_us)
    ImageView ivAboutUs;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @BindView(R.id.btn_loggout)
    Button btnLoggout;
    /**
     * Preference store for the logged-in user's auth key, name and id, opened in initData.
     */
    private SPUtils spUser;
    /**
     * Cached copy of the stored auth key, refreshed on every onResume; the click handler compares
     * it against "-1".
     */
    private String userAuthkey;
    private SPUtils userProtocal;
    /**
     * Address of the user agreement, read once in initData and passed to WebActivity as its "url"
     * extra.
     */
    private String user_Protocal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        tvTitle.setText("设置");
        spUser = new SPUtils(context, Apn.USER);
        userProtocal = new SPUtils(MyApp.getContext(), Apn.USERPROTOCAL);
        // Read once here, so a protocol address stored later is not seen until the activity is
        // created again.
        user_Protocal = userProtocal.getString(Apn.USERPROTOCAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so logging in on LoggingActivity and coming back flips the
        // button label without recreating this screen.
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // For example, a stored key "-1" labels the button "登录" (log in); any other key, such as
        // one saved at login, labels it "退出登录" (log out).
        if (userAuthkey.equals("-1")) {
            btnLoggout.setText("登录");
        } else {
            btnLoggout.setText("退出登录");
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

    @OnClick({R.id.rl_count_info, R.id.rl_receive_address, R.id.rl_feed_back, R.id.rl_user_protocol, R.id.rl_about_us, R.id.btn_loggout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_count_info://账号信息
                // The row is disabled only while this handler runs, and it is re-enabled before
                // the handler returns.
                rlCountInfo.setClickable(false);
                // Uses the key cached at the last onResume, not a fresh read from the store.
                if (!userAuthkey.equals("-1")) {
                    Intent intent = new Intent(context, PersonCenterActivity.class);
                    // Account info opens PersonCenterActivity at page 0, and the address row below
                    // passes page 1 to its screen.
                    intent.putExtra("page", 0);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, LoggingActivity.class));
                }
                rlCountInfo.setClickable(true);
                break;
            case R.id.rl_receive_address://收货地址
                rlReceiveAddress.setClickable(false);
                if (!userAuthkey.equals("-1")) {
                    Intent intent = new Intent(context, ReceiveAddressActivity.class);
                    intent.putExtra("page", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, LoggingActivity.class));//没有登录先登录
                }
                rlReceiveAddress.setClickable(true);
                break;
            case R.id.rl_feed_back://意见反馈
                rlFeedBack.setClickable(false);
                startActivity(new Intent(context, FeedBackActivity1.class));
                rlFeedBack.setClickable(true);
                break;
            case R.id.rl_user_protocol://用户协议
                rlUserProtocol.setClickable(false);
                Intent intent2 = new Intent(context, WebActivity.class);
                // If the protocol store held no address, user_Protocal carries whatever getString
                // returned for a missing entry.
                intent2.putExtra("url", user_Protocal);
                startActivity(intent2);
                rlUserProtocol.setClickable(true);
                break;
            case R.id.rl_about_us://关于我们
                rlAboutUs.setClickable(false);
                startActivity(new Intent(context, AboutUsActivity.class));
                rlAboutUs.setClickable(true);
                break;
            case R.id.btn_loggout://退出登录
                btnLoggout.setClickable(false);
                // Branches on the label that onResume set, not on userAuthkey, so the button text
                // is what decides between logout and login.
                if (btnLoggout.getText().toString().equals("退出登录")) {
                    // Resets the key to the "-1" logged-out marker that onResume and the row
                    // handlers test for, then blanks the name and zeroes the id.
                    spUser.putString(Apn.USERAUTHKEY, "-1");
                    spUser.putString(Apn.USERNAME, "");
                    spUser.putInt(Apn.USERID, 0);
                    // Clears the push alias and tags so that this device stops matching the
                    // departed user.
                    cancleTagAndAlias();
                    finish();
                    // Set after finish(), which only schedules the close, so the flag is still
                    // written before the activity goes away.
                    Apn.ISREFRESH = true;
                } else if (btnLoggout.getText().toString().equals("登录")) {//言外之意用户没有登录
                    startActivity(new Intent(context, LoggingActivity.class));
                    finish();
                }
                btnLoggout.setClickable(true);
                break;
        }
    }

    /**
     * 退出登录时取消极光推送的别名和标签
     */
    private void cancleTagAndAlias() {
        Set<String> tags = new HashSet<>();
        // The result arrives later in mAliasCallback, which only logs it.
        JPushInterface.setAliasAndTags(MyApp.getContext(), "", tags, mAliasCallback);
    }

    /**
     * Handles the JPush result code: 0 is success and 6002 is a timeout, and any other code goes
     * to default. Every branch only logs, and nothing is sent again from here.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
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
