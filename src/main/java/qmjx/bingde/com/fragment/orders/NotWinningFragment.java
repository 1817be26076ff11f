/*
 * Shows one user's orders for a fixed sort value of 4 in a pull-to-refresh list, loading them page
 * by page from the user-order endpoint. initDatas reads the stored user id and authkey, builds the
 * adapter and installs the refresh, load-more and item-click listeners. onResume and a pull-down
 * reset page to 0, a pull-up advances it, and all three end in loadUserOrders. A response replaces
 * or extends the adapter rows depending on whether page is 0, and a failure goes through
 * finishFailedLoad to close the indicators and undo an advanced page. Tapping a row opens
 * OrdersDetailActivity with that row's ids.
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
import qmjx.bingde.com.adapter.NotWinningAdapter;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.PayedOrdersBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

/**
 * 功能：未中奖
 */

public class NotWinningFragment extends BaseFragment {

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
     * Built once per instance from the two Apn constants and used as the only request URL.
     */
    private String urlUserOrder = Apn.SERVERURL + Apn.USERORDER;

    private int sort = 4;//4未中奖
    /**
     * Sent as p_num, where 0 asks for the first page. Every load other than a pull-up resets it to
     * 0 before the request.
     */
    private int page = 0; //前端页面使用，每次加载使用0开始

    private NotWinningAdapter ordersAdapter;
    /**
     * Collects the loaded rows in the order they arrive. It is emptied whenever page returns to
     * 0.
     */
    private List<PayedOrdersBean.UserOrderBean> orderBeanList;


    /**
     * Factory that returns a new instance with no arguments set.
     */
    public static NotWinningFragment getInstance() {
        NotWinningFragment sf = new NotWinningFragment();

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

        // The credentials are read again on every resume, so a value changed in preferences while
        // the fragment was away goes into the next request. This dereferences spUser and
        // orderBeanList, which only initDatas creates, so initDatas must run before the first
        // onResume.
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);

        // When the stored authkey equals "-1", the reload is skipped and the rows already shown
        // stay.
        if (!userAuthkey.equals("-1")) {
            page = 0;
            orderBeanList.clear();
            loadUserOrders();
        }
    }

    @Override
    protected void initDatas(View view) {
        // Credentials come from the preference file named by Apn.USER. The list, adapter and
        // listeners are set up here, and the later lifecycle calls use them.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);

        orderBeanList = new ArrayList<>();

        ordersAdapter = new NotWinningAdapter();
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
                // tvNoData can be null after onDestroyView, because unbinding clears the
                // ButterKnife-bound fields. The same checks guard tabSrl and tvNoData in the
                // network callbacks and in finishFailedLoad.
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // page is advanced before the request, and finishFailedLoad steps it back if
                // nothing is sent or the call errors. Example: with page at 2, a pull-up sends
                // p_num 3; an error returns page to 2, so the next pull-up asks for 3 again.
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
                // position indexes the adapter rows.
                PayedOrdersBean.UserOrderBean bean = (PayedOrdersBean.UserOrderBean) adapter.getItem(position);
                // These two ids are the only extras OrdersDetailActivity receives, and both are
                // read from the tapped row.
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

        // With no network a toast is shown and nothing is sent, the indicators end and an
        // advanced page is stepped back.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            finishFailedLoad();
            return;
        }

        // Each request posts the user id, a device identifier, the authkey, the fixed sort and the
        // current page. The generic callback parses the reply into PayedOrdersBean.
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
                        finishFailedLoad();
                    }

                    @Override
                    public void onResponse(PayedOrdersBean responseJson, int i) {
                        if (responseJson.getCode() == 200) {
                            if (tvNoData != null) {
                                tvNoData.setVisibility(View.GONE);
                            }
                            List<PayedOrdersBean.UserOrderBean> beanList = responseJson.getUser_order();
                            // When rows come back, page 0 replaces the adapter content so a
                            // refresh does not stack on old rows, while later pages append.
                            // setLoadmoreFinished(false) turns load-more back on after an earlier
                            // empty page had turned it off.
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
                                // An empty first page ends both indicators and disables load-more.
                                // An empty later page also disables load-more, and page stays at
                                // the number just requested.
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
                            // A code other than 200 shows the no-data text only when page is 0, so
                            // the rows of earlier pages stay visible. Load-more is disabled in
                            // either case.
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
     * Closes both indicators and undoes the page++ of a pull-up. The guard keeps page at 0 when it
     * was a first-page load that failed.
     */
    private void finishFailedLoad() {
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
        // Binds the annotated views to the root that the base class returns. The Unbinder kept
        // here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
