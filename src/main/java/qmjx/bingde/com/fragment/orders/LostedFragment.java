/*
 * Shows the signed-in user's orders of sort 5 as a paged list with pull-to-refresh and load-more,
 * and opens the order detail screen for a tapped row. initDatas reads the stored user id and
 * authkey and wires the list and listeners. onResume and pull-to-refresh reset page to 0 and
 * reload, while load-more increments page first. loadUserOrders posts the request; its callback
 * replaces the rows for page 0 or appends them for later pages, then stops the spinners. On
 * failure, finishFailedLoad steps page back so the same page is asked for again.
 */
package qmjx.bingde.com.fragment.orders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.activity.OrdersDetailActivity;
import qmjx.bingde.com.adapter.LostedAdapter;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.PayedOrdersBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

public class LostedFragment extends BaseFragment {

    /**
     * Credentials sent with every order request; re-read from the stored user preferences in
     * initDatas and again on each resume.
     */
    private String userAuthkey;
    private int userId;
    private SPUtils spUser;
    private List<PayedOrdersBean.UserOrderBean> orderBeanList;
    private LostedAdapter ordersAdapter;
    private String urlUserOrder = Apn.SERVERURL + Apn.USERORDER;
    //0代表全部，1待支付,2待发货,3待收货,4待评价,5已完成(包含所有已付款订单)
    private int sort = 5;
    /**
     * Zero-based page index sent as p_num: load-more raises it before requesting, and a failed
     * load lowers it again.
     */
    private int page = 0;
    @BindView(R.id.tab_rv)
    RecyclerView tabRv;
    @BindView(R.id.tab_srl)
    SmartRefreshLayout tabSrl;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    Unbinder unbinder;

    public static LostedFragment getInstance() {

        LostedFragment sf = new LostedFragment();
        return sf;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView() {
        // tab_page must contain the tab_rv, tab_srl and tv_no_data views that the bound fields
        // expect.
        View view = View.inflate(getContext(), R.layout.tab_page, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading here picks up a login or logout made on another screen; with a stored authkey
        // of "-1" nothing reloads and the current rows stay.
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        if (!userAuthkey.equals("-1")) {
            page = 0;
            orderBeanList.clear();
            loadUserOrders();
        }
    }

    @Override
    protected void initDatas(View view) {
        // spUser and orderBeanList are created here, and onResume and the listeners dereference
        // both, so this must run first.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        orderBeanList = new ArrayList<>();
        ordersAdapter = new LostedAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        tabRv.setLayoutManager(manager);
        tabRv.setAdapter(ordersAdapter);
        initListner();

    }

    private void initListner() {
        tabSrl.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // Incremented before the request, so a failure rolls it back: page 2 becomes 3,
                // the request fails, and finishFailedLoad returns it to 2.
                page++;
                loadUserOrders();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // A refresh restarts from the first page, so the callback replaces the adapter
                // rows instead of appending.
                page = 0;
                orderBeanList.clear();
                loadUserOrders();
            }
        });
        tabRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row comes from the adapter, and its rs_id and a_id are passed to the detail
                // screen as int extras.
                PayedOrdersBean.UserOrderBean bean = (PayedOrdersBean.UserOrderBean) adapter.getItem(position);
                int id = bean.getRs_id();
                int a_id = bean.getA_id();
                Intent intent = new Intent(context, OrdersDetailActivity.class);
                intent.putExtra("rs_id", id);
                intent.putExtra("a_id", a_id);
                startActivity(intent);
            }
        });
    }

    private void loadUserOrders() {
        // When offline, finishFailedLoad stops any running spinner and restores page so the next
        // load-more asks for the same page.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            finishFailedLoad();
        } else {
            // The server picks the orders from the user id, device id, authkey, sort filter and
            // page number, all sent as form strings.
            OkHttpUtils.post().url(urlUserOrder).
                    addParams("u_id", "" + userId).
                    addParams("serial_code", DeviceUtils.getUniqueId(context)).
                    addParams("authkey", userAuthkey).
                    addParams("sort", "" + sort).
                    addParams("p_num", "" + page).
                    build().execute(new GenericsCallback<PayedOrdersBean>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.i(e);
                    finishFailedLoad();
                }

                @Override
                public void onResponse(PayedOrdersBean responseJson, int id) {
                    // Any code other than 200 goes to the else branch, which shows the empty
                    // notice only on the first page.
                    if (responseJson.getCode() == 200) {
                        if (tvNoData != null) {
                            tvNoData.setVisibility(View.GONE);
                        }
                        List<PayedOrdersBean.UserOrderBean> beanList = responseJson.getUser_order();
                        if (beanList.size() > 0) {
                            if (page == 0) {
                                ordersAdapter.setNewData(beanList);
                            } else {
                                ordersAdapter.addData(beanList);
                            }
                            // orderBeanList collects the loaded rows in the order they arrive.
                            // It is cleared before every page-0 request and only appended here.
                            orderBeanList.addAll(beanList);
                            KLog.i(orderBeanList.toString());
                            ordersAdapter.notifyDataSetChanged();
                            if (tabSrl != null) {
                                tabSrl.finishRefresh();
                                tabSrl.finishLoadmore();
                                // Re-enables load-more in case an earlier empty page had switched
                                // it off.
                                tabSrl.setLoadmoreFinished(false);
                            }

                        } else {
                            // An empty page ends loading and disables load-more; page is not
                            // stepped back and the adapter rows are left unchanged.
                            if (page == 0) {
                                if (tabSrl != null) {
                                    tabSrl.finishRefresh();
                                    tabSrl.finishLoadmore();
                                    tabSrl.setLoadmoreFinished(true);
                                }
                            } else if (tabSrl != null) {
                                tabSrl.finishLoadmore();
                                tabSrl.setLoadmoreFinished(true);
                            }
                        }
                    } else {
                        if (page == 0) {
                            if (tvNoData != null) {
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        }
                        if (tabSrl != null) {
                            tabSrl.finishRefresh();
                            tabSrl.finishLoadmore();
                            // Load-more stays off after any non-200 reply until a later successful
                            // page turns it back on.
                            tabSrl.setLoadmoreFinished(true);
                        }
                    }


                }


            });
        }
    }

    private void finishFailedLoad() {
        // The floor of 0 keeps a failed first-page load from making page negative.
        if (page > 0) {
            page--;
        }
        if (tabSrl != null) {
            tabSrl.finishRefresh();
            tabSrl.finishLoadmore();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class builds the root view, so the bound fields are null
        // until this point.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why the network callbacks check tabSrl
        // and tvNoData before use.
        unbinder.unbind();
    }
}
