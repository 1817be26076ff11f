/*
 * Shows the signed-in user's orders in a six-tab pager and asks the server for the user's orders
 * once a login auth key is stored. initData reads the user id and auth key from the user
 * preferences and opens a loading dialog. If the key is "-1", it also starts LoggingActivity and
 * sets waitingForLogin. Either way it then builds the pager. onResume reads the credentials again
 * each time: with a real key it posts the order request, and with "-1" it either clears the
 * pending-login flag or closes the screen. The loading dialog is closed by the login branch, the
 * failed network check or either request callback.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.NotPayOrdersBean;
import qmjx.bingde.com.fragment.orders.AllFragment;
import qmjx.bingde.com.fragment.orders.AnnouncingFragment;
import qmjx.bingde.com.fragment.orders.LostedFragment;
import qmjx.bingde.com.fragment.orders.NotPayFragment;
import qmjx.bingde.com.fragment.orders.NotWinningFragment;
import qmjx.bingde.com.fragment.orders.WinnedFragment;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

public class MyOdersActivity extends BaseActivity implements OnTabSelectListener {


    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tl_3)
    SlidingTabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Full endpoint for the order query, built from the server base plus the order path.
     */
    private String urlUserOrder = Apn.SERVERURL + Apn.USERORDER;
    private SPUtils spUser;
    private int userId;
    private String userAuthkey;
    /**
     * Set only when initData sends the user to the login screen, so the next resume without a key
     * is taken as that hand-off rather than a failed login.
     */
    private boolean waitingForLogin = false;


    private int sort = 0;
    /**
     * Sent as the p_num parameter of the order request.
     */
    private int page = 0;


    private MyPagerAdapter mAdapter;
    /**
     * Fragment order must match mTitles, because the adapter uses one position to index both
     * lists.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    /**
     * Tab labels, one per fragment and in the same order as addFragments adds them.
     */
    private final String[] mTitles = {
            "全部", "未付款", "已中奖"
            , "揭晓中", "未中奖", "已流失"
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_oders;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        tvTitle.setText("我的订单");
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        DialogUtils.LoadDialog(this, "加载中");
        // "-1" stands for no logged-in user here and in onResume.
        if (userAuthkey.equals("-1")) {
            Intent intent = new Intent(context, LoggingActivity.class);
            startActivity(intent);
            waitingForLogin = true;
            DialogUtils.dissDialog();
        }

        // The pager is built even when the login screen was just launched, so it is already in
        // place when the user comes back.
        addFragments();
    }


    /**
     * Fills the fragment list, attaches the adapter to the ViewPager and then links the tab strip,
     * which needs the pager's adapter to read its titles.
     */
    private void addFragments() {
        mFragments.add(AllFragment.getInstance());
        mFragments.add(NotPayFragment.getInstance());
        mFragments.add(WinnedFragment.getInstance());
        mFragments.add(AnnouncingFragment.getInstance());
        mFragments.add(NotWinningFragment.getInstance());
        mFragments.add(LostedFragment.getInstance());

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        tl.setViewPager(vp);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read again because the login screen may have stored new credentials; spUser is set in
        // initData, so that must have run before this.
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // With a key, orders load on every resume. Without one, the first resume after starting
        // the login screen only clears the flag, and a later resume that still has no key closes
        // this screen.
        if (!userAuthkey.equals("-1")) {
            loadUserOrders();
        } else if (waitingForLogin) {
            waitingForLogin = false;
        } else {
            finish();
        }

    }

    private void loadUserOrders() {
        // With no network, the loading dialog is closed and a toast is shown instead of a request.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            // Posts user id, device id, auth key, a fixed sort of "1" and the page number.
            OkHttpUtils.post().url(urlUserOrder).addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("sort", "1").addParams("p_num", page + "")
                    .build().execute(new GenericsCallback<NotPayOrdersBean>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.i(e);
                    DialogUtils.dissDialog();
                }

                @Override
                public void onResponse(NotPayOrdersBean responseJson, int id) {
                    // A 301 code opens the login screen. The dialog is closed after any response
                    // code.
                    if (responseJson.getCode() == 200) {

                    } else if (responseJson.getCode() == 301) {
                        Intent intent = new Intent(context, LoggingActivity.class);
                        startActivity(intent);
                    }

                    DialogUtils.dissDialog();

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
        // Binds the @BindView fields to this activity's views, after the base onCreate has run.
        ButterKnife.bind(this);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position runs from 0 to getCount() - 1, so mTitles must have at least as many
            // entries as mFragments.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Shows the selected tab index as a toast; a second tap on the current tab goes to
        // onTabReselect.
        UiUtils.showToast(context, "onTabSelect:" + position);
    }

    @Override
    public void onTabReselect(int position) {
        UiUtils.showToast(context, "onTabReselect:" + position);
    }


}
