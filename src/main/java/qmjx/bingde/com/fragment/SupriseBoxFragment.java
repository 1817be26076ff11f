/*
 * Shows two tabs in one screen: a browsing history kept on the device and a paged favourites list
 * fetched from the server. History is stored in preferences as one comma-joined string, which is
 * split into a list and written back whole after each deletion. Favourites are loaded page by page
 * through loadCollectionInfo. The page counter, the accumulated list and the selected tab are
 * shared by the tab clicks, the pull-to-refresh and load-more listeners, onResume, and the removal
 * callback. The adapters must be created before onResume or a tab switch touches them.
 */
package qmjx.bingde.com.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.activity.LoggingActivity;
import qmjx.bingde.com.activity.SurpriseDetailActivity;
import qmjx.bingde.com.adapter.SurpriseAdapter;
import qmjx.bingde.com.adapter.TraceAdapter;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.AddresBean;
import qmjx.bingde.com.bean.GoodsClassify;
import qmjx.bingde.com.bean.ResponseMessage;
import qmjx.bingde.com.bean.SurpCollectionBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.itemremoverecycleview.ItemRemoveRecyclerView;
import qmjx.bingde.com.view.itemremoverecycleview.OnItemClickListener;

public class SupriseBoxFragment extends BaseFragment {

    @BindView(R.id.rl_surprise_record)
    RelativeLayout rlSurpriseRecord;//历史记录
    @BindView(R.id.rl_surprise_cellection)
    RelativeLayout rlSurpriseCellection;//我的收藏
    @BindView(R.id.rv_surprise_record)
    ItemRemoveRecyclerView rvSurpriseRecord;
    @BindView(R.id.rv_surprise_cellection)
    ItemRemoveRecyclerView rvSurpriseCellection;
    @BindView(R.id.tv_selected_record)
    TextView tvSelectedRecord;
    @BindView(R.id.tv_selected_cellection)
    TextView tvSelectedCellection;
    @BindView(R.id.srl_surprisebox1)
    SmartRefreshLayout srlSurprisebox1;
    @BindView(R.id.srl_surprisebox3)
    SmartRefreshLayout srlSurprisebox3;
    /**
     * Set in onCreateView and released in onDestroyView; after unbinding, the bound view fields
     * are null, which is why the network callbacks check srlSurprisebox3 for null.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    private SPUtils spUser;//用户信息集合
    /**
     * Holds the history under the key Apn.TRACE as one string of comma-separated entries. The
     * first "#"-separated field of each entry is read as an integer id.
     */
    private SPUtils traceSpUtils;//足迹/历史记录
    private int userId;
    private String userAuthkey;
    private TraceAdapter traceAdapter;
    private List<String> traceInfos;//历史记录
    private SurpriseAdapter surpriseCellectionAdapter;//我的收藏适配器
    /**
     * Collects every favourites page loaded since the last reset to page 0. The non-200 branch
     * uses it to rebuild the adapter, so earlier pages stay visible.
     */
    private List<SurpCollectionBean.CollectionBean> surpriseCellectionBeanList;


    private String urlGoodsCollection = Apn.SERVERURL + Apn.GOODSCOLLECTION;//收藏列表
    private String urlCollection = Apn.SERVERURL1 + Apn.COLLECTION;//取消收藏
    /**
     * Zero-based page number sent as p_num. Load-more raises it before the request, and failures
     * lower it again so the same page is retried; it never goes below 0.
     */
    private int page = 0;
    /**
     * Only 0 and 2 are used; changeDisplay ignores any other value.
     */
    private int selectedItem = 0;// 0：历史记录  2：我的收藏
    private View footerview;

    @Override
    protected View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_suprise_box, null);

        return view;
    }

    @Override
    protected void initDatas(View view) {
        tvTitle.setText("惊喜盒");
        spUser = new SPUtils(context, Apn.USER);
        traceSpUtils = new SPUtils(context, Apn.TRACE);
        surpriseCellectionBeanList = new ArrayList<>();
        // Shows the default tab (0, history) before any data is loaded.
        changeDisplay(selectedItem);
        // initAdapter creates traceAdapter, which initTraceData needs, so it must run before
        // onResume reaches initTraceData.
        initAdapter();
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);

        // Runs after initAdapter and after the credentials are read, because the listeners use the
        // adapters and start requests.
        initListner();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Credentials are read again on every resume, because the user may have logged in or out
        // on another screen.
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        initTraceData();
        // The string "-1" means no login here. When logged in, favourites reload from page 0 even
        // if the history tab is showing. When logged out, a visible favourites tab falls back to
        // history.
        if (!userAuthkey.equals("-1")) {
            page = 0;
            surpriseCellectionBeanList.clear();
            loadCollectionInfo();
        } else if (selectedItem == 2) {
            selectedItem = 0;
            page = 0;
            changeDisplay(selectedItem);
        }
    }

    /**
     * 获取历史记录
     */
    private void initTraceData() {
        // Splitting an empty string gives an array with one empty element, and the check below
        // clears it. Example: "" becomes [""] and then []. Trailing empties are dropped by split,
        // so "12#a,34#b," becomes ["12#a","34#b"].
        String[] tmpHistory = traceSpUtils.getString(Apn.TRACE, "").split(",");
        traceInfos = new ArrayList<>(Arrays.asList(tmpHistory));//防止拆分后长度为0的数组长度为1
        if (traceInfos.size() == 1 && TextUtils.isEmpty(traceInfos.get(0))) {
            traceInfos.clear();
        }
        // A fresh list is built on every resume, so deletions saved by saveSearchHistory are
        // picked up here.
        traceAdapter.setNewData(traceInfos);
        traceAdapter.notifyDataSetChanged();
    }

    private void saveSearchHistory(List<String> traceInfos) {
        // Clears every key in this preferences file, not just Apn.TRACE. An empty list therefore
        // leaves the key absent, and it reads back as "".
        traceSpUtils.clear();
        if (traceInfos.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < traceInfos.size(); i++) {
                // Each entry gets a trailing comma, so ["12#a","34#b"] is saved as "12#a,34#b,".
                // initTraceData's split drops the final empty piece.
                sb.append(traceInfos.get(i) + ",");
            }
            traceSpUtils.putString(Apn.TRACE, sb.toString());
        }
    }

    /**
     * 获取收藏列表
     */
    private void loadCollectionInfo() {
        // When offline, no request is sent. The page is rolled back and both spinners are stopped
        // at once (delay 0) so the layout does not stay in a loading state.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            if (page > 0) {
                page--;
            }
            if (srlSurprisebox3 != null) {
                srlSurprisebox3.finishRefresh(0);
                srlSurprisebox3.finishLoadmore(0);
            }
            return;
        }
        // Sends the user id, device id, auth key and page number as form parameters. The result is
        // parsed into SurpCollectionBean.
        OkHttpUtils.post().url(urlGoodsCollection)
                .addParams("u_id", userId + "")
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .addParams("p_num", page + "")
                .build()
                .execute(new GenericsCallback<SurpCollectionBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.i(e);
                        // A failed request is treated like the offline case: the page goes back
                        // one and the spinners stop.
                        if (page > 0) {
                            page--;
                        }
                        if (srlSurprisebox3 != null) {
                            srlSurprisebox3.finishRefresh(0);
                            srlSurprisebox3.finishLoadmore(0);
                        }
                    }

                    private List<AddresBean.AddressBean> addressList;

                    @Override
                    public void onResponse(SurpCollectionBean responseJson, int id) {
                        // For code 200, page 0 replaces the adapter data and later pages are
                        // appended. The same items are added to surpriseCellectionBeanList.
                        if (responseJson.getCode() == 200) {
                            if (tvNoData != null) {
                                tvNoData.setVisibility(View.GONE);
                            }
                            List<SurpCollectionBean.CollectionBean> beanList = responseJson.getCollection();
                            if (beanList.size() > 0) {
                                if (page == 0) {
                                    surpriseCellectionAdapter.setNewData(beanList);
                                } else {
                                    surpriseCellectionAdapter.addData(beanList);
                                }
                                surpriseCellectionBeanList.addAll(beanList);
                                KLog.i(surpriseCellectionBeanList.toString());
                                surpriseCellectionAdapter.notifyDataSetChanged();

                                if (srlSurprisebox3 != null) {
                                    srlSurprisebox3.finishRefresh(0);
                                    srlSurprisebox3.finishLoadmore(0);
                                    // A non-empty page re-enables load-more; an empty page or a
                                    // non-200 code disables it.
                                    srlSurprisebox3.setLoadmoreFinished(false);
                                }

                            } else if (srlSurprisebox3 != null) {
                                //没有更多数据了
                                srlSurprisebox3.finishRefresh(0);
                                srlSurprisebox3.finishLoadmore(0);
                                srlSurprisebox3.setLoadmoreFinished(true);
                            }

                        } else if (responseJson.getCode() == 301) {
                            // Code 301 opens the login screen, and the list is left unchanged.
                            startActivity(new Intent(context, LoggingActivity.class));
                        } else {
                            //没有更多数据了
                            if (page == 0) {
                                if (tvNoData != null) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                            // The adapter gets a fresh copy of the accumulated list, not that list
                            // itself, so later clear() calls on surpriseCellectionBeanList do not
                            // empty what is shown.
                            surpriseCellectionAdapter.setNewData(new ArrayList<SurpCollectionBean.CollectionBean>(surpriseCellectionBeanList));
                            surpriseCellectionAdapter.notifyDataSetChanged();
                            if (srlSurprisebox3 != null) {
                                srlSurprisebox3.finishRefresh(0);
                                srlSurprisebox3.finishLoadmore(0);
                                srlSurprisebox3.setLoadmoreFinished(true);
                            }

                        }

                    }
                });
    }

    private void initListner() {
        // The history list is local only, so both pull actions are turned off for its layout.
        srlSurprisebox1.setEnableLoadmore(false);
        srlSurprisebox1.setEnableRefresh(false);
        rvSurpriseRecord.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the id before the first "#" is used to open the detail screen, and the
                // "page" extra is 2 for both lists.
                String[] goodsInfo = traceInfos.get(position).split("#");
                int a_id = Integer.parseInt(goodsInfo[0]);
                Intent intent = new Intent(context, SurpriseDetailActivity.class);
                intent.putExtra("goodsAid", a_id);
                intent.putExtra("page", 2);
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(int position) {
                // Deletion rewrites the whole stored string from the remaining entries right away.
                traceInfos.remove(position);
                saveSearchHistory(traceInfos);
                traceAdapter.notifyDataSetChanged();
            }
        });
        rvSurpriseCellection.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opening uses the item's a_id, while removal below sends its d_id.
                int a_id = surpriseCellectionAdapter.getItem(position).getA_id();
                Intent intent = new Intent(context, SurpriseDetailActivity.class);
                intent.putExtra("goodsAid", a_id);
                intent.putExtra("page", 2);
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(int position) {
                //取消收藏
                int d_id = surpriseCellectionAdapter.getItem(position).getD_id();
                collectionOrNo(d_id);
            }
        });


        //添加表示刷新，加载更多
        srlSurprisebox3.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // The page is raised before the request, and loadCollectionInfo lowers it again if
                // the request fails or cannot be sent.
                page++;
                loadCollectionInfo();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // Refresh starts over from page 0 and drops the accumulated items, so page 0's
                // response replaces the adapter data.
                page = 0;
                surpriseCellectionBeanList.clear();
                loadCollectionInfo();
            }
        });


    }

    /**
     * 取消收藏
     *
     * @param d_id
     */

    private void collectionOrNo(int d_id) {

        // Sends the record's d_id with c_isset fixed at "1". Errors are only logged, so the list
        // is unchanged if the request fails.
        OkHttpUtils.post().url(urlCollection)
                .addParams("d_id", d_id + "")
                .addParams("u_id", userId + "")
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .addParams("c_isset", "1")
                .build()
                .execute(new GenericsCallback<ResponseMessage>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.i(e);
                    }

                    private List<GoodsClassify.CateBean> cateList;

                    @Override
                    public void onResponse(ResponseMessage responseJson, int id) {

                        if (responseJson.getCode() == 200) {//取消收藏成功
                            // After a successful removal the whole list is fetched again from page
                            // 0 rather than removing one row locally.
                            page = 0;
                            surpriseCellectionBeanList.clear();
                            loadCollectionInfo();
                        } else if (responseJson.getCode() == 301) {
                            startActivity(new Intent(context, LoggingActivity.class));
                        }

                    }
                });
    }


    /**
     * Both lists use vertical linear layouts. Both backing lists are recreated here, replacing the
     * one made in initDatas.
     */
    private void initAdapter() {
        traceInfos = new ArrayList<>();
        traceAdapter = new TraceAdapter();
        surpriseCellectionBeanList = new ArrayList<>();
        surpriseCellectionAdapter = new SurpriseAdapter();

        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvSurpriseRecord.setLayoutManager(manager1);
        rvSurpriseRecord.setAdapter(traceAdapter);

        LinearLayoutManager manager3 = new LinearLayoutManager(getActivity());
        manager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvSurpriseCellection.setLayoutManager(manager3);
        rvSurpriseCellection.setAdapter(surpriseCellectionAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class creates the root view. The bound fields are null
        // until then.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.rl_surprise_record, R.id.rl_surprise_cellection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_surprise_record://最近浏览
                selectedItem = 0;
                page = 0;
                changeDisplay(selectedItem);
                break;
            case R.id.rl_surprise_cellection://我的收藏
                // Favourites need a login: a logged-in user gets a reset to page 0 and a new
                // fetch, anyone else goes to the login screen.
                if (!userAuthkey.equals("-1")) {
                    selectedItem = 2;
                    page = 0;
                    surpriseCellectionBeanList.clear();
                    changeDisplay(selectedItem);
                    loadCollectionInfo();
                } else {
                    startActivity(new Intent(context, LoggingActivity.class));
                }
                break;
        }
    }

    /**
     * 切换tab
     *
     * @param selectedItem
     */
    private void changeDisplay(int selectedItem) {
        // Tab 0 marks the history indicator and shows srlSurprisebox1. Tab 2 marks the favourites
        // indicator and shows srlSurprisebox3. Only one layout is visible at a time.
        if (selectedItem == 0) {
            tvSelectedRecord.setBackgroundColor(Color.parseColor("#ff0000"));
            tvSelectedCellection.setBackground(null);

            srlSurprisebox1.setVisibility(View.VISIBLE);
            srlSurprisebox3.setVisibility(View.GONE);
        } else if (selectedItem == 2) {
            tvSelectedRecord.setBackground(null);
            tvSelectedCellection.setBackgroundColor(Color.parseColor("#ff0000"));

            srlSurprisebox1.setVisibility(View.GONE);
            srlSurprisebox3.setVisibility(View.VISIBLE);
        }
    }
}
