/*
 * Shows the user's orders of sort 0 as a paged list with pull-to-refresh and load-more, and turns
 * a tap on a row into either a draft-order request or an order-detail screen. initDatas reads the
 * user id and authkey from SPUtils, sets up the adapter and registers the refresh, load-more and
 * item-click listeners. onResume and pull-to-refresh reset page to 0 and clear the collected list
 * before calling loadUserOrders, while load-more raises page first. The loadUserOrders callback
 * replaces or appends adapter rows and sets the refresh layout's state, and finishFailedLoad
 * lowers page again after a failed attempt. A tap copies the row's fields into instance fields,
 * which loadOrdersInfo sends and then passes on to ConfirmOdersActivity.
 */
package qmjx.bingde.com.fragment.orders;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import qmjx.bingde.com.activity.OrdersDetailActivity;
import qmjx.bingde.com.adapter.AllOrdersAdapter;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.AllOrdersBean;
import qmjx.bingde.com.bean.OrdersBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

public class AllFragment extends BaseFragment {
    Unbinder unbinder;
    /**
     * 数据列表
     */
    @BindView(R.id.tab_rv)
    RecyclerView tabRv;
    /**
     * 刷新加载控件
     */
    @BindView(R.id.tab_srl)
    SmartRefreshLayout tabSrl;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    private SPUtils spUser;
    private String userAuthkey;
    private int userId;
    /**
     * The order list and the draft-order request go to different server bases, SERVERURL and
     * SERVERURL1.
     */
    private String urlUserOrder = Apn.SERVERURL + Apn.USERORDER;
    private String urlDraftOrder = Apn.SERVERURL1 + Apn.DRAFTORDER;
    private int sort = 0; //全部为0
    /**
     * Zero-based page index sent as p_num; load-more raises it before the request, and an offline
     * or error outcome lowers it again.
     */
    private int page = 0;
    /**
     * Collects the loaded rows in the order they arrive.
     */
    private List<AllOrdersBean.UserOrderBean> orderBeanList;
    private AllOrdersAdapter ordersAdapter;
    /**
     * These fields hold the most recently tapped row; loadOrdersInfo and its asynchronous callback
     * read them instead of taking parameters, so the callback sees whatever the latest tap stored.
     */
    private int a_id;
    private int id;
    private int unit_price;
    private String name;
    private String icon_min;
    private int num;
    private int state;//同意书填写状态

    public static AllFragment getInstance() {
        AllFragment allFragment = new AllFragment();
        return allFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceS) {
        super.onCreate(savedInstanceS);
    }

    @Override
    protected View initView() {
        View view = View.inflate(getContext(), R.layout.tab_page, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so values saved while this fragment was paused are used by the
        // next request.
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // If the stored authkey equals "-1", nothing is loaded and the list keeps its rows;
        // otherwise the list reloads from page 0.
        if (!userAuthkey.equals("-1")) {
            page = 0;
            // Only the local list is cleared here; the adapter keeps showing its rows until page 0
            // returns rows and setNewData replaces them.
            orderBeanList.clear();
            loadUserOrders();
        }
    }

    @Override
    protected void initDatas(View view) {
        // spUser and orderBeanList are created here and dereferenced by onResume, so this must
        // have run before the fragment resumes.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        orderBeanList = new ArrayList<>();
        ordersAdapter = new AllOrdersAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        if (tabRv != null) {
            tabRv.setLayoutManager(manager);
            tabRv.setAdapter(ordersAdapter);
        }
        initListner();
    }

    private void initListner() {
        tabSrl.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // Raised before the request; loadUserOrders or finishFailedLoad lowers it if the
                // load fails offline or with an error.
                page++;
                loadUserOrders();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // Refresh starts over at page 0 and empties the collected list, but the adapter's
                // rows change only once a page 0 with rows arrives.
                page = 0;
                orderBeanList.clear();
                loadUserOrders();
            }
        });
        tabRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter rows.
                AllOrdersBean.UserOrderBean bean = (AllOrdersBean.UserOrderBean) adapter.getItem(position);
                // Copied into fields because loadOrdersInfo and its response callback read them
                // later.
                state = bean.getIs_record();
                a_id = bean.getA_id();
                num = bean.getNum();
                icon_min = bean.getIcon_min();
                name = bean.getName();
                unit_price = bean.getUnit_price();
                id = bean.getId();
                // A row whose is_record is 0 goes through the draft-order request; any other value
                // opens OrdersDetailActivity directly, passing the row's own id as rs_id along
                // with a_id.
                if (state == 0) {
                    loadOrdersInfo();
                } else {
                    int rs_id = bean.getId();
                    Intent intent = new Intent(context, OrdersDetailActivity.class);
                    intent.putExtra("rs_id", rs_id);
                    intent.putExtra("a_id",a_id);
                    startActivity(intent);
                }
            }
        });
    }
    /*
     *提交订单
     */

    private void loadOrdersInfo() {
        // When offline, a toast is shown and any running refresh is closed after 1000 ms; no
        // request is sent.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            if (tabSrl != null) {
                if (tabSrl.isRefreshing()) {
                    tabSrl.finishRefresh(1000);
                }
            }
        } else
        OkHttpUtils
                .post()
                .url(urlDraftOrder)
                .addParams("u_id", "" + userId)
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .addParams("a_id", "" + a_id)
                .addParams("do_id", "" + id)
                .addParams("num", "" + num)
                .build()
                .execute(new GenericsCallback<OrdersBean>(new JsonGenericsSerializator()) {
                    // Failures are only logged, so the user sees no message.
                    @Override
                    public void onError( Call call, Exception e, int id) {
                        KLog.i(e);
                    }

                    @Override
                    public void onResponse( OrdersBean responseJson, int i) {
                        // Code 200 opens ConfirmOdersActivity with the tapped row's fields. a_id,
                        // num and goodsPrice are sent as strings, while do_id and page are sent as
                        // ints, so the receiving screen must read each with the matching getter.
                        // 301 opens LoggingActivity, 302 shows the server's message, and any other
                        // code does nothing.
                        if (responseJson.getCode() == 200) {
                            Intent intent = new Intent(context, ConfirmOdersActivity.class);
                            intent.putExtra("a_id",""+a_id);
                            intent.putExtra("num",""+num);
                            // The image URL is Apn.WEBURL with the row's icon_min appended.
                            intent.putExtra("url", Apn.WEBURL + icon_min);
                            intent.putExtra("goodsName", name);
                            intent.putExtra("goodsPrice", "" + unit_price);
                            intent.putExtra("do_id", id);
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
                            UiUtils.showToast(context, responseJson.getMsg());
                        }
                    }
                });
    }

    /*
    获取全部数据
    * */
    private void loadUserOrders() {
        // Offline: show a toast, close a running refresh after 1000 ms, end load-more and step an
        // advanced page back.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            if (tabSrl != null) {
                if (tabSrl.isRefreshing()) {
                    tabSrl.finishRefresh(1000);
                }
            }
            if (page > 0) {
                page--;
            }
            if (tabSrl != null) {
                tabSrl.finishLoadmore();
            }
        } else
        OkHttpUtils
                .post()
                .url(urlUserOrder)
                .addParams("u_id", "" + userId)
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .addParams("sort", "" + sort)
                .addParams("p_num", "" + page)
                .build()
                .execute(new GenericsCallback<AllOrdersBean>(new JsonGenericsSerializator()) {
                    // Logged, then finishFailedLoad closes both spinners and lowers a raised page.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.i(e);
                        finishFailedLoad();
                    }

                    @Override
                    public void onResponse(AllOrdersBean responseJson, int id) {
                        // A null user_order list, or any other throw while handling the response,
                        // is caught and printed here, and ends the load as an error does.
                        try {
                            if (responseJson.getCode() == 200) {
                                if (tvNoData != null) {
                                    tvNoData.setVisibility(View.GONE);
                                }
                                List<AllOrdersBean.UserOrderBean> beanList = responseJson.getUser_order();
                                // A non-empty page replaces the adapter data on page 0 and appends
                                // it on later pages, keeping load-more enabled. For example, page
                                // 0 with 10 rows shows 10, and a following page 1 with 5 rows
                                // shows 15.
                                if (beanList.size() > 0) {
                                    if (page == 0) {
                                        ordersAdapter.setNewData(beanList);
                                    } else {
                                        ordersAdapter.addData(beanList);
                                    }
                                    // The same rows are appended here too; in this file the list
                                    // is otherwise only cleared and logged, and the adapter holds
                                    // its own rows.
                                    orderBeanList.addAll(beanList);
                                    KLog.i(orderBeanList.toString());
                                    ordersAdapter.notifyDataSetChanged();
                                    if (tabSrl != null) {
                                        tabSrl.finishRefresh();
                                        tabSrl.finishLoadmore();
                                        tabSrl.setLoadmoreFinished(false);
                                    }
                                } else if (page == 0) {
                                    if (tabSrl != null) {
                                        tabSrl.finishRefresh();
                                        tabSrl.finishLoadmore();
                                        tabSrl.setLoadmoreFinished(true);
                                    }
                                } else if (tabSrl != null) {
                                    tabSrl.finishLoadmore();
                                    tabSrl.setLoadmoreFinished(true);
                                }
                            } else if (responseJson.getCode() == 301) {
                                // Code 301 opens LoggingActivity and leaves the refresh layout's
                                // state untouched.
                                startActivity(new Intent(context, LoggingActivity.class));
                            } else {
                                // Any other code shows tvNoData only on page 0, closes the
                                // spinners and disables load-more; page is not lowered in this
                                // branch.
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
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishFailedLoad();
                        }
                    }
                });
    }

    /**
     * Undoes a load-more's page++ so the next attempt asks for the same page, then stops both
     * spinners. For example, a failed load of page 2 sets page back to 1, and page 0 stays 0.
     */
    private void finishFailedLoad() {
        if (page > 0) {
            page--;
        }
        if (tabSrl != null) {
            tabSrl.finishRefresh();
            tabSrl.finishLoadmore();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields stay null until this bind runs; onDestroyView releases them through
        // unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
