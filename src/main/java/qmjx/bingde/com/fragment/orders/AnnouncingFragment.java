/*
 * Shows the user's orders of sort 3 as a paged list with pull-to-refresh and load-more, and opens
 * OrdersDetailActivity for a tapped row. Credentials come from SPUtils in initDatas and again on
 * each onResume, which reloads from page 0 unless the authkey is "-1". loadUserOrders posts the
 * current page, and its callback replaces the adapter data on page 0 or appends on later pages,
 * then sets the refresh layout's load-more state. finishFailedLoad lowers page after an offline or
 * error outcome.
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
import qmjx.bingde.com.activity.OrdersDetailActivity;
import qmjx.bingde.com.adapter.AnnocingAdapter;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.PayedOrdersBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

/**
  * 预约公示中的fragment
 */
public class AnnouncingFragment extends BaseFragment {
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
    private String urlUserOrder = Apn.SERVERURL + Apn.USERORDER;
    private int sort = 3; //公示中为3
    /**
     * Zero-based page index sent as p_num; load-more raises it before requesting, and
     * finishFailedLoad lowers it after a failed attempt.
     */
    private int page = 0;
    /**
     * Collects the loaded rows in the order they arrive.
     */
    private List<PayedOrdersBean.UserOrderBean> orderBeanList;
    private AnnocingAdapter ordersAdapter;

    public static AnnouncingFragment getInstance() {
        AnnouncingFragment allFragment = new AnnouncingFragment();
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
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // A stored authkey of "-1" skips the reload; otherwise page and the collected list are
        // reset and page 0 is requested.
        if (!userAuthkey.equals("-1")) {
            page = 0;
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
        ordersAdapter = new AnnocingAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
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
                // Raised before the request; an offline or error outcome brings it back through
                // finishFailedLoad.
                page++;
                loadUserOrders();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // Refresh starts over at page 0; the adapter keeps its rows until a non-empty page
                // 0 replaces them through setNewData.
                page = 0;
                orderBeanList.clear();
                loadUserOrders();
            }
        });
        tabRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PayedOrdersBean.UserOrderBean bean = (PayedOrdersBean.UserOrderBean) adapter.getItem(position);
                // The detail screen receives the row's rs_id field here, whereas AllFragment sends
                // the row's own id under the same key; there is no is_record check in this
                // fragment.
                int rs_id = bean.getRs_id();
                int a_id=bean.getA_id();
                Intent intent = new Intent(context, OrdersDetailActivity.class);
                intent.putExtra("rs_id", rs_id);
                intent.putExtra("a_id",a_id);
                startActivity(intent);
            }
        });
    }


    /*
       获取公示中数据
       * */
    private void loadUserOrders() {
        // Offline: show a toast, close the spinners and step an advanced page back.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            finishFailedLoad();
        }else
        OkHttpUtils
                .post()
                .url(urlUserOrder)
                .addParams("u_id", ""+userId)
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .addParams("sort", "" + sort)
                .addParams("p_num", "" + page)
                .build()
                .execute(new GenericsCallback<PayedOrdersBean>(new JsonGenericsSerializator()) {
                    // Errors are logged, the spinners close and an advanced page is stepped back.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.i(e);
                        finishFailedLoad();
                    }

                    @Override
                    public void onResponse(PayedOrdersBean responseJson,int id) {
                        // Code 200 hides tvNoData before looking at the rows; every other code,
                        // 301 included, goes to the else branch below.
                        if (responseJson.getCode() == 200) {
                            if (tvNoData != null) {
                                tvNoData.setVisibility(View.GONE);
                            }
                            List<PayedOrdersBean.UserOrderBean> beanList = responseJson.getUser_order();
                            // For example, page 0 with 8 rows shows 8 and keeps load-more on, and
                            // a following page 1 with 4 rows appends them to make 12.
                            if (beanList.size() > 0) {
                                if (page == 0) {
                                    ordersAdapter.setNewData(beanList);
                                } else {
                                    ordersAdapter.addData(beanList);
                                }
                                // The same rows are appended to orderBeanList; in this file that
                                // list is otherwise only cleared and logged.
                                orderBeanList.addAll(beanList);
                                KLog.i(orderBeanList.toString());
                                ordersAdapter.notifyDataSetChanged();
                                if (tabSrl != null) {
                                    tabSrl.finishRefresh();
                                    tabSrl.finishLoadmore();
                                    tabSrl.setLoadmoreFinished(false);
                                }
                            } else {
                                // An empty page closes the spinners and disables load more.
                                if (page == 0) {
                                    if (tabSrl != null) {
                                        tabSrl.finishRefresh();
                                        tabSrl.finishLoadmore();
                                        tabSrl.setLoadmoreFinished(true);
                                    }
                                } else if (tabSrl != null) {
                                    // An empty later page keeps the raised page value, and
                                    // load-more stays off until a page with rows turns it back on.
                                    tabSrl.finishLoadmore();
                                    tabSrl.setLoadmoreFinished(true);
                                }

                            }
                        } else {
                            // A non-200 code shows tvNoData only on page 0, closes the spinners
                            // and disables load-more; page is not lowered here.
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
     * For example, a load-more from page 1 to 2 that fails sets page back to 1, so the next
     * load-more asks for 2 again; at page 0 it stays 0.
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
