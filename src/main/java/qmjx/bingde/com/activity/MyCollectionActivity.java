/*
 * Shows the user's saved items as a paged vertical list with pull-to-refresh and load-more, where
 * tapping a row opens its detail screen and deleting a row removes it on the server. initData
 * reads the user id and authkey from shared preferences, builds the adapter and requests the first
 * page. Refresh and load-more set or advance the shared page counter and call loadCollectionInfo.
 * Its callback picks replace, append, empty or login handling from the response code and the page.
 * A confirmed delete reloads from page 0.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import qmjx.bingde.com.adapter.SurpriseAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.AddresBean;
import qmjx.bingde.com.bean.GoodsClassify;
import qmjx.bingde.com.bean.ResponseMessage;
import qmjx.bingde.com.bean.SurpCollectionBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.itemremoverecycleview.ItemRemoveRecyclerView;
import qmjx.bingde.com.view.itemremoverecycleview.OnItemClickListener;

public class MyCollectionActivity extends BaseActivity {


    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_mine_cellection)
    ItemRemoveRecyclerView rvMineCellection;
    @BindView(R.id.srl_mine_cellection)
    SmartRefreshLayout srlMineCellection;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    private SPUtils spUser;
    private int userId;
    private String userAuthkey;
    /**
     * The list request and the delete request go to different server bases, SERVERURL and
     * SERVERURL1.
     */
    private String urlGoodsCollection = Apn.SERVERURL + Apn.GOODSCOLLECTION;
    private String urlCollection = Apn.SERVERURL1 + Apn.COLLECTION;
    /**
     * Zero-based page index sent as p_num; the listeners and both response callbacks read and
     * change it.
     */
    private int page = 0;
    private SurpriseAdapter surpriseCellectionAdapter; //惊喜收藏适配器
    /**
     * Click handlers look up rows in this list by adapter position, so it must hold the same rows
     * in the same order as the adapter shows.
     */
    private List<SurpCollectionBean.CollectionBean> surpriseCellectionBeanList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void initView() {
    }
    @Override
    public void initListener() {
        rvMineCellection.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen gets the row's a_id and a fixed page extra of 2.
                int a_id = surpriseCellectionBeanList.get(position).getA_id();
                Intent intent = new Intent(context, SurpriseDetailActivity.class);
                intent.putExtra("goodsAid", a_id);
                intent.putExtra("page", 2);
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(int position) {
                // Deletion is keyed by d_id, not a_id; the row stays on screen until the server
                // confirms and the list is reloaded.
                int d_id = surpriseCellectionBeanList.get(position).getD_id();
                collectionOrNo(d_id);
            }
        });
        srlMineCellection.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // The page is advanced before the request is sent; a failed request steps it back,
                // e.g. 2 becomes 3 and then 2 again, so the next load-more asks for the same page.
                page++;
                loadCollectionInfo();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // Both lists keep their old rows until the page-0 response replaces them together.
                page = 0;
                loadCollectionInfo();
            }
        });
    }
    @Override
    public void initData() {
        tvTitle.setText("我的收藏");
        spUser = new SPUtils(context, Apn.USER);
        surpriseCellectionBeanList = new ArrayList<>();
        // The id and authkey are read once here and sent with every request together with the
        // device id.
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        initAdapter();
        // Every outcome of loadCollectionInfo dismisses this dialog: the no-network branch,
        // onError, and the end of onResponse.
        DialogUtils.LoadDialog(MyCollectionActivity.this, "加载中");
        loadCollectionInfo();
    }

    private void loadCollectionInfo() {
        // With no network no request is sent, so a load-more page is given back.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            DialogUtils.dissDialog();
            srlMineCellection.finishRefresh(0);
            srlMineCellection.finishLoadmore(0);
            if (page > 0) {
                page--;
            }
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            // The request posts u_id, serial_code, authkey and the current page as p_num.
            OkHttpUtils.post().url(urlGoodsCollection)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("p_num", page + "")
                    .build()
                    .execute(new GenericsCallback<SurpCollectionBean>(new JsonGenericsSerializator()) {
                        private List<AddresBean.AddressBean> addressList;

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                            srlMineCellection.finishRefresh(0);
                            srlMineCellection.finishLoadmore(0);
                            // A failed first page leaves page at 0, since the counter is never
                            // stepped below zero.
                            if (page > 0) {
                                page--;
                            }
                        }

                        @Override
                        public void onResponse(SurpCollectionBean responseJson, int i) {
                            // Code 200 means the page was read; its rows may still be empty.
                            if (responseJson.getCode() == 200) {
                                if (tvNoData != null) {
                                    tvNoData.setVisibility(View.GONE);
                                }
                                List<SurpCollectionBean.CollectionBean> beanList = responseJson.getCollection();
                                if (beanList.size() > 0) {
                                    // Page 0 replaces the adapter rows and later pages append to
                                    // them. Page 0 also clears the backing list before it is
                                    // appended, so both lists hold the same rows.
                                    if (page == 0) {
                                        surpriseCellectionAdapter.setNewData(beanList);
                                        surpriseCellectionBeanList.clear();
                                    } else {
                                        surpriseCellectionAdapter.addData(beanList);
                                    }
                                    surpriseCellectionBeanList.addAll(beanList);
                                    KLog.i(surpriseCellectionBeanList.toString());
                                    surpriseCellectionAdapter.notifyDataSetChanged();
                                    srlMineCellection.finishRefresh(0);
                                    srlMineCellection.finishLoadmore(0);
                                    // Load-more is switched back on here because an earlier empty
                                    // page may have turned it off, for example before a refresh
                                    // that now returns rows.
                                    srlMineCellection.setLoadmoreFinished(false);
                                } else {
                                    // An empty first page empties the rows and turns load-more off.
                                    // An empty later page ends load-more and turns it off.
                                    if (page == 0) {
                                        surpriseCellectionBeanList.clear();
                                        surpriseCellectionAdapter.setNewData(surpriseCellectionBeanList);
                                        srlMineCellection.finishRefresh(0);
                                        srlMineCellection.finishLoadmore(0);
                                        srlMineCellection.setLoadmoreFinished(true);
                                    } else {
                                        srlMineCellection.finishLoadmore(0);
                                        srlMineCellection.setLoadmoreFinished(true);
                                    }
                                }
                            } else if (responseJson.getCode() == 301) {
                                // On code 301 the login screen is opened, and the rows and page
                                // are left as they are.
                                startActivity(new Intent(context, LoggingActivity.class));
                            } else {
                                // Any other code empties the rows and shows the empty label on
                                // the first page, redisplays the rows loaded so far on a later
                                // one, and turns load-more off.
                                if (page == 0 && tvNoData != null) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                                if (page == 0) {
                                    surpriseCellectionBeanList.clear();
                                }
                                surpriseCellectionAdapter.setNewData(surpriseCellectionBeanList);
                                surpriseCellectionAdapter.notifyDataSetChanged();
                                srlMineCellection.finishRefresh(0);
                                srlMineCellection.finishLoadmore(0);
                                srlMineCellection.setLoadmoreFinished(true);
                            }
                            // This runs after every response branch, including the 301 one, so the
                            // loading dialog closes whatever code arrives.
                            DialogUtils.dissDialog();
                        }

                    });
        }
    }


    @Override
    public void processClick(View view) {

    }

    /**
     * Must run before the first response arrives, because every response branch uses
     * surpriseCellectionAdapter.
     */
    private void initAdapter() {
        // Assigns a fresh empty list, replacing any list created before this call.
        surpriseCellectionBeanList = new ArrayList<>();
        surpriseCellectionAdapter = new SurpriseAdapter();
        // A vertical linear layout shows one collected item per row.
        LinearLayoutManager manager3 = new LinearLayoutManager(context);
        manager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvMineCellection.setLayoutManager(manager3);
        rvMineCellection.setAdapter(surpriseCellectionAdapter);

    }

    /**
     * The BindView fields stay null until ButterKnife.bind runs here after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void collectionOrNo(int d_id) {
        // The delete request sends the row's d_id with c_isset fixed at 1, plus the same
        // credentials as the list request.
        OkHttpUtils.post().url(urlCollection)
                .addParams("d_id", d_id + "")
                .addParams("u_id", userId + "")
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .addParams("c_isset", "1")
                .build()
                .execute(new GenericsCallback<ResponseMessage>(new JsonGenericsSerializator()) {
                    private List<GoodsClassify.CateBean> cateList;

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed delete is only logged, so the list on screen is unchanged.
                        KLog.i(e);
                    }

                    @Override
                    public void onResponse(ResponseMessage responseJson, int j) {
                        if (responseJson.getCode() == 200) {
                            // Resetting page lets the page-0 response rebuild both lists from
                            // scratch.
                            page = 0;
                            loadCollectionInfo();
                        } else if (responseJson.getCode() == 301) {
                            startActivity(new Intent(context, LoggingActivity.class));
                        }
                    }

                });
    }
}
