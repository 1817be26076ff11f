/*
 * Lists one user's orders for a fixed sort value of 2, fetched a page at a time into a
 * RecyclerView inside a refresh layout. initDatas loads the stored credentials, attaches the
 * adapter and registers the pull and tap listeners. Resuming or pulling down restarts at page 0,
 * pulling up moves to the next page, and loadUserOrders posts the request for each of them. The
 * callback either replaces or appends adapter rows, and stopLoading ends the indicators and takes
 * back an unfulfilled page. A tapped row opens OrdersDetailActivity with its ids.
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
import qmjx.bingde.com.adapter.WinnedAdapter;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.PayedOrdersBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

/**
 * 功能：已中奖
 */

public class WinnedFragment extends BaseFragment {

    @BindView(R.id.tab_rv)
    RecyclerView tabRv;
    @BindView(R.id.tab_srl)
    SmartRefreshLayout tabSrl;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    Unbinder unbinder;

    private SPUtils spUser;
    private int userId;
    private String userAuthkey;

    /**
     * The single endpoint every request in this fragment posts to.
     */
    private String urlUserOrder = Apn.SERVERURL + Apn.USERORDER;

    /**
     * Sent unchanged as the sort parameter. The other orders fragment sends 4 to the same URL.
     */
    private int sort = 2;//2已中奖
    /**
     * Sent as p_num and reset to 0 by both onResume and pull-to-refresh. Only a pull-up raises it.
     */
    private int page = 0; //前端页面使用，每次加载使用0开始

    private WinnedAdapter ordersAdapter;
    /**
     * Collects the loaded rows in the order they arrive. It is
     * cleared whenever page goes back to 0.
     */
    private List<PayedOrdersBean.UserOrderBean> orderBeanList;


    /**
     * Returns a fresh instance and sets no arguments.
     */
    public static WinnedFragment getInstance() {
        WinnedFragment sf = new WinnedFragment();

        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View initView() {
        View view = View.inflate(getContext(), R.layout.tab_page, null);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Credentials are re-read on each resume, so the request uses whatever is currently
        // stored. spUser and orderBeanList are dereferenced here but only created in initDatas, so
        // initDatas has to run first.
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);

        // A stored authkey of "-1" leaves the current rows and page untouched.
        if (!userAuthkey.equals("-1")) {
            page = 0;
            orderBeanList.clear();
            loadUserOrders();
        }
    }

    @Override
    protected void initDatas(View view) {
        // The preferences, backing list, adapter and listeners all come into existence here,
        // before the lifecycle calls that use them.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);

        orderBeanList = new ArrayList<>();

        ordersAdapter = new WinnedAdapter();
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
                // ButterKnife sets bound fields to null when unbinding, so tvNoData and tabSrl are
                // checked before use, including in the asynchronous callbacks.
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // The increment comes before the request so p_num carries the next page.
                // stopLoading reverts it when the page is not delivered: from 4 a pull-up sends 5,
                // and an error brings page back to 4.
                page++;
                loadUserOrders();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                page = 0;
                orderBeanList.clear();
                loadUserOrders();
            }
        });

        tabRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into the adapter rows.
                PayedOrdersBean.UserOrderBean bean = (PayedOrdersBean.UserOrderBean) adapter.getItem(position);
                // The tapped row supplies both ids, and they are passed on as the rs_id and a_id
                // extras.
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

        // When offline only a toast is shown and no request goes out, so the indicators are closed
        // and a page added by load-more is taken back.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            stopLoading();
            return;
        }

        // The post carries the user id, a device identifier, the authkey, sort and page. The reply
        // is turned into PayedOrdersBean by the JSON serializer handed to the callback.
        OkHttpUtils.post()
                .url(urlUserOrder)
                .addParams("u_id", userId + "")
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .addParams("sort", sort + "")
                .addParams("p_num", page + "")
                .build()
                .execute(new GenericsCallback<PayedOrdersBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KLog.i(e);
                        stopLoading();
                    }

                    @Override
                    public void onResponse(PayedOrdersBean responseJson, int i) {
                        if (responseJson.getCode() == 200) {
                            if (tvNoData != null) {
                                tvNoData.setVisibility(View.GONE);
                            }
                            List<PayedOrdersBean.UserOrderBean> beanList = responseJson.getUser_order();
                            // With rows present, page 0 swaps in the new list and later pages
                            // append to it. Clearing the finished flag lets pulling up work again
                            // after an earlier empty result.
                            if (beanList.size() > 0) {
                                if (page == 0) {
                                    ordersAdapter.setNewData(beanList);
                                } else {
                                    ordersAdapter.addData(beanList);
                                }
                                orderBeanList.addAll(beanList);
                                KLog.i(orderBeanList.toString());
                                ordersAdapter.notifyDataSetChanged();

                                if (tabSrl != null) {
                                    tabSrl.finishRefresh();
                                    tabSrl.finishLoadmore();
                                    tabSrl.setLoadmoreFinished(false);
                                }

                            } else {
                                // An empty first page closes both indicators and marks load-more
                                // as finished.
                                if (page == 0) {
                                    if (tabSrl != null) {
                                        tabSrl.finishRefresh();
                                        tabSrl.finishLoadmore();
                                        tabSrl.setLoadmoreFinished(true);
                                    }
                                } else {
                                    // An empty later page goes through stopLoading, which closes
                                    // the indicators and steps page back, and load-more stays
                                    // enabled. Example: page 3 returns no rows, page returns to 2,
                                    // and the next pull-up requests 3 again.
                                    stopLoading();
                                }

                            }
                        } else {
                            // When the server code is not 200, the no-data text appears only for a
                            // first-page load. Both indicators close, and load-more is disabled.
                            if (page == 0) {
                                if (tvNoData != null) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                            if (tabSrl != null) {
                                tabSrl.finishRefresh();
                                tabSrl.finishLoadmore();
                                tabSrl.setLoadmoreFinished(true);
                            }

                        }
                    }
                });
    }

    /**
     * Shared by the offline, error and empty-later-page paths. Stepping back only when page is
     * above 0 keeps page from going negative.
     */
    private void stopLoading() {
        if (tabSrl != null) {
            tabSrl.finishRefresh();
            tabSrl.finishLoadmore();
        }
        if (page > 0) {
            page--;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The views are bound to the root built by the base class, and the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
