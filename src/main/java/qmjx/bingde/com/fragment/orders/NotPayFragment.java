/*
 * Shows the user's unpaid orders (sort 1) as a paged list with pull-to-refresh and load-more,
 * using the same page counter and reload-on-resume scheme as the other order tabs. A tap on a row
 * copies that order's fields into instance fields and posts a draft-order request. When the draft
 * request returns 200, the confirm-order screen opens with those stored values. A reply of 301
 * opens the login screen instead, and 302 shows the server's message. The list request rolls page
 * back when it fails, so a later load-more asks for the same page again.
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
import qmjx.bingde.com.activity.ConfirmOdersActivity;
import qmjx.bingde.com.activity.LoggingActivity;
import qmjx.bingde.com.adapter.NotPayAdapter;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.NotPayOrdersBean;
import qmjx.bingde.com.bean.OrdersBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

/**
 * 功能:订单--待付款Fragment
 */

public class NotPayFragment extends BaseFragment {
    private String userAuthkey;
    private int userId;
    private SPUtils spUser;
    private NotPayAdapter notPayAdapter;
    private List<NotPayOrdersBean.UserOrderBean> orderBeanList;
    private String urlUserOrder = Apn.SERVERURL + Apn.USERORDER;
    /**
     * Draft-order requests go to a different base URL (SERVERURL1) than the order-list requests.
     */
    private String urlDraftOrder = Apn.SERVERURL1 + Apn.DRAFTORDER;
    //0代表全部，1待支付,2待发货,3待收货,4待评价,5已完成
    private int sort = 1;
    private int page = 0;
    /**
     * do_id through unit_price hold the last tapped row. The draft callback reads them when the
     * reply arrives, so they describe whichever row was tapped most recently.
     */
    private int do_id;
    private int a_id;
    private int num;
    private String icon_min;
    private String name;
    private int unit_price;
    @BindView(R.id.tab_rv)
    RecyclerView tabRv;
    @BindView(R.id.tab_srl)
    SmartRefreshLayout tabSrl;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    Unbinder unbinder;

    /**
     * Takes no arguments; the fragment keeps no per-instance setup beyond what initDatas reads
     * from preferences.
     */
    public static NotPayFragment getInstance() {

        NotPayFragment sf = new NotPayFragment();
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
        // Credentials are re-read on every resume; a stored authkey of "-1" skips the reload and
        // keeps the current rows.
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
        // spUser and orderBeanList are created here, and onResume and the listeners rely on them,
        // so initDatas must run before either.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        orderBeanList = new ArrayList<>();
        notPayAdapter = new NotPayAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        tabRv.setLayoutManager(manager);
        tabRv.setAdapter(notPayAdapter);
        initListner();
    }

    private void initListner() {
        tabSrl.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // Raised before the request; both the offline path and onError lower it again, so
                // page 1 becomes 2, fails, and returns to 1.
                page++;
                loadUserOrders();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // Restarting at page 0 makes the callback replace the rows rather than append
                // them.
                page = 0;
                orderBeanList.clear();
                loadUserOrders();
            }
        });
        tabRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's values are saved in fields because the draft callback and the
                // confirm screen intent need them after this method returns.
                NotPayOrdersBean.UserOrderBean bean = (NotPayOrdersBean.UserOrderBean) adapter.getItem(position);
                a_id = bean.getA_id();
                num = bean.getBuy_num();
                icon_min = bean.getIcon_min();
                name = bean.getName();
                unit_price = bean.getUnit_price();
                do_id = bean.getDo_id();
                // The confirm screen opens only after the draft request succeeds, not on the tap
                // itself.
                loadOrdersInfo();

            }
        });
    }

    private void loadOrdersInfo() {
        // Offline, only a toast appears; this path has no spinner to stop and changes no state.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            // Sends the tapped order's a_id, do_id and buy count together with the user
            // credentials.
            OkHttpUtils.post().url(urlDraftOrder).
                    addParams("u_id", "" + userId).
                    addParams("serial_code", DeviceUtils.getUniqueId(context)).
                    addParams("authkey", userAuthkey).
                    addParams("a_id", "" + a_id).
                    addParams("do_id", "" + do_id).
                    addParams("num", "" + num).
                    build().execute(new GenericsCallback<OrdersBean>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed draft request is only logged, so the tap gives no visible result.
                    KLog.i(e);
                }

                @Override
                public void onResponse(OrdersBean responseJson, int id) {
                    if (responseJson.getCode() == 200) {
                        // a_id, num and goodsPrice are passed as strings, while do_id and page are
                        // passed as ints; the image URL is WEBURL with icon_min appended.
                        Intent intent = new Intent(context, ConfirmOdersActivity.class);
                        intent.putExtra("a_id", "" + a_id);
                        intent.putExtra("num", "" + num);
                        intent.putExtra("url", Apn.WEBURL + icon_min);
                        intent.putExtra("goodsName", name);
                        intent.putExtra("goodsPrice", "" + unit_price);
                        intent.putExtra("do_id", do_id);
                        intent.putExtra("page", 0);
                        // Nothing opens once the user has left this screen.
                        if (getActivity() != null) {
                            startActivity(intent);
                        }
                    } else if (responseJson.getCode() == 301) {
                        if (getActivity() != null) {
                            startActivity(new Intent(context, LoggingActivity.class));
                        }
                    } else if (responseJson.getCode() == 302) {
                        // A 302 reply shows the server's msg; any other code is ignored.
                        UiUtils.showToast(context, responseJson.getMsg());
                    }
                }
            });

        }


    }

    private void loadUserOrders() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            // A running refresh is closed with a 1000 ms delay; page is then stepped back and any
            // load-more is ended.
            if (tabSrl != null && tabSrl.isRefreshing()) {
                tabSrl.finishRefresh(1000);
            }
            if (page > 0) {
                page--;
            }
            if (tabSrl != null) {
                tabSrl.finishLoadmore();
            }
        } else {
            OkHttpUtils.post().url(urlUserOrder).
                    addParams("u_id", "" + userId).
                    addParams("serial_code", DeviceUtils.getUniqueId(context)).
                    addParams("authkey", userAuthkey).
                    addParams("sort", "" + sort).
                    addParams("p_num", "" + page).
                    build().execute(new GenericsCallback<NotPayOrdersBean>(new JsonGenericsSerializator()) {
                // On a transport or parse error, page is restored, both spinners stop, and
                // load-more stays enabled.
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.i(e);
                    if (page > 0) {
                        page--;
                    }
                    if (tabSrl != null) {
                        tabSrl.finishRefresh();
                        tabSrl.finishLoadmore();
                    }
                }

                @Override
                public void onResponse(NotPayOrdersBean responseJson, int id) {
                    if (responseJson.getCode() == 200) {
                        if (tvNoData != null) {
                            tvNoData.setVisibility(View.GONE);
                        }
                        List<NotPayOrdersBean.UserOrderBean> beanList = responseJson.getUser_order();
                        if (beanList.size() > 0) {
                            // Page 0 replaces the adapter contents and later pages append, so a
                            // refresh never shows stale rows beneath new ones.
                            if (page == 0) {
                                notPayAdapter.setNewData(beanList);
                            } else {
                                notPayAdapter.addData(beanList);
                            }
                            // orderBeanList collects the loaded rows in the order they arrive. It
                            // is cleared before each page-0 request and only appended here.
                            orderBeanList.addAll(beanList);
                            KLog.i(orderBeanList.toString());
                            notPayAdapter.notifyDataSetChanged();
                            if (tabSrl != null) {
                                tabSrl.finishRefresh();
                                tabSrl.finishLoadmore();
                                // Turning load-more back on undoes the disable left by an earlier
                                // empty or failed page.
                                tabSrl.setLoadmoreFinished(false);
                            }

                        } else {
                            // An empty page stops both spinners and disables load-more, with
                            // the empty notice left hidden. An empty first page also clears the rows.
                            if (page == 0) {
                                notPayAdapter.setNewData(beanList);
                            }
                            if (tabSrl != null) {
                                tabSrl.finishRefresh();
                                tabSrl.finishLoadmore();
                                tabSrl.setLoadmoreFinished(true);
                            }
                        }
                    } else {
                        // Any code other than 200 on the first page empties the list and shows the
                        // no-data notice; on later pages the loaded rows stay. In both cases
                        // load-more is disabled.
                        if (page == 0) {
                            notPayAdapter.setNewData(new ArrayList<NotPayOrdersBean.UserOrderBean>());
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound only after the base class creates the root view; until then the bound
        // fields are null.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why the list callbacks check tabSrl and
        // tvNoData before touching them.
        unbinder.unbind();
    }
}
