/*
 * Shows a vertical list of goods with pull-to-refresh. initData sets up the list and adapter,
 * shows a loading dialog, and fetches the first page. A refresh resets the page index and fetches
 * again. loadGoodsInfo checks the network first, then POSTs page, sort and category to the goods
 * endpoint and puts the returned items into GoodsDisplayAdapter. Tapping a row opens
 * SurpriseDetailActivity with that item. Every path through loadGoodsInfo ends the refresh
 * animation and dismisses the dialog.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.GoodsDisplayAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.CommonGoods;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.UiUtils;

/**
 * 极速惊喜，小惊喜
 */

public class SmallSurpriseActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.rv_small_surprise)
    RecyclerView rvSmallSurprise;
    @BindView(R.id.srl_small_surprise)
    SmartRefreshLayout srlSmallSurprise;
    private String urlSurpriseShow = Apn.SERVERURL + Apn.SMALLSURPRISE;
    /**
     * Full goods endpoint, built from the server base address and the goods path, and used for
     * every fetch.
     */
    private String goodsDetailUrl = Apn.SERVERURL + Apn.GOODS;
    /**
     * Page index sent as "p"; in this file it is only ever 0, set here and again on each refresh.
     */
    private int index = 0;
    private String cate = "";
    /**
     * Sent as the "sort" parameter on every request.
     */
    private int selectedItem = 2;
    /**
     * Mirror of the loaded items, cleared before each load and appended to on success.
     */
    private List<CommonGoods.DealBean> goodsList;
    private GoodsDisplayAdapter goodsDisplayAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_surprise;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // The position indexes the adapter's own data, so the clicked row is the item shown.
        rvSmallSurprise.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommonGoods.DealBean goods = (CommonGoods.DealBean) adapter.getItem(position);
                Intent intent = new Intent(context, SurpriseDetailActivity.class);
                // DealBean has to be Serializable or Parcelable for this putExtra overload to
                // accept it.
                intent.putExtra("goods", goods);
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        });
        // With load-more disabled, pull-to-refresh and the initial load in initData are the only
        // triggers for a fetch.
        srlSmallSurprise.setEnableLoadmore(false);
        srlSmallSurprise.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 0 makes the response take the setNewData branch, so refreshed rows
                // replace the old ones instead of being appended.
                index = 0;
                goodsList.clear();
                loadGoodsInfo();
            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText("极速惊喜");
        goodsList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApp.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSmallSurprise.setLayoutManager(layoutManager);
        goodsDisplayAdapter = new GoodsDisplayAdapter();
        rvSmallSurprise.setAdapter(goodsDisplayAdapter);
        // Shown before the first load, and loadGoodsInfo dismisses it on every outcome: no
        // network, request error or response.
        DialogUtils.LoadDialog(this, "");
        goodsList.clear();
        loadGoodsInfo();
    }

    private void loadGoodsInfo() {
        // Without a network it fails fast: a toast, no request, and the refresh and dialog are
        // both ended.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            srlSmallSurprise.finishRefresh(0);
            DialogUtils.dissDialog();
        } else {
            // Every value is sent as a string, so index 0 goes as "0" and the empty category as
            // "".
            OkHttpUtils.post().url(goodsDetailUrl).addParams("p", "" + index).addParams("sort", "" + selectedItem).addParams("cate", "" + cate).build().execute(new GenericsCallback<CommonGoods>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.i(e);
                    srlSmallSurprise.finishRefresh(0);
                    DialogUtils.dissDialog();
                }

                @Override
                public void onResponse(CommonGoods responseJson, int id) {
                    // Any code other than 200 leaves the list unchanged and only ends the refresh
                    // and dismisses the dialog.
                    if (responseJson.getCode() == 200) {
                        List<CommonGoods.DealBean> beanList = responseJson.getDeal();
                        // An empty list leaves the adapter as it was, so a refresh that returns
                        // nothing keeps showing the previous rows.
                        if (beanList.size() > 0) {
                            if (index == 0) {
                                // Page 0 replaces the adapter's data, and any later page would be
                                // appended instead.
                                goodsDisplayAdapter.setNewData(beanList);
                            } else {
                                goodsDisplayAdapter.addData(beanList);
                            }
                            goodsList.addAll(beanList);
                            goodsDisplayAdapter.notifyDataSetChanged();
                            srlSmallSurprise.finishRefresh(0);
                            srlSmallSurprise.finishLoadmore(0);
                            // Marks load-more as finished after any non-empty page.
                            srlSmallSurprise.setLoadmoreFinished(true);
                        }
                    }
                    // Runs on every response, including the empty and non-200 cases that skip the
                    // block above.
                    srlSmallSurprise.finishRefresh(0);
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
        ButterKnife.bind(this);
    }
}
