/*
 * A screen that lists goods categories on the left and goods for the chosen category and sort
 * order on the right, with paging driven by pull-to-refresh and load-more. initDatas builds both
 * lists, shows a loading dialog, highlights the default sort, requests the categories and the
 * first page of goods, then attaches the listeners. Category taps, sort taps, refresh and
 * load-more all change shared state (page index, cate, selectedItem, selectedUp and goodsList) and
 * then call loadGoodsInfo, which posts that state to the goods URL. The response handlers decide
 * whether the adapter data is replaced or appended. stopLoadingOnFailure rolls the page index back
 * after failed or empty pages so that a retry asks for the same page.
 */
package qmjx.bingde.com.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import qmjx.bingde.com.activity.SurpriseDetailActivity;
import qmjx.bingde.com.adapter.GoodsClassifyAdapter;
import qmjx.bingde.com.adapter.GoodsDisplayAdapter;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.CommonGoods;
import qmjx.bingde.com.bean.GoodsClassify;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.UiUtils;

/**
 * 全部商品分类fragment
 */
public class AllGoodsFragment extends BaseFragment {

    /**
     * These views are filled by ButterKnife in onCreateView and released in onDestroyView, after
     * which they are null. For that reason, callbacks that can arrive later check tvNoData and
     * srlAllSurprise before use.
     */
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    //上方排序布局相关
    @BindView(R.id.tv_popularity)
    TextView tvPopularity;
    @BindView(R.id.tv_recently)
    TextView tvRecently;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.ll_required_number)
    LinearLayout llRequiredNumber;
    @BindView(R.id.iv_required_number)
    ImageView ivRequiredNumber;
    @BindView(R.id.tv_required_number)
    TextView tvRequiredNumber;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;

    //商品显示相关
    @BindView(R.id.rv_goods_classify)
    RecyclerView rvGoodsClassify;
    @BindView(R.id.rv_goods_display)
    RecyclerView rvGoodsDisplay;
    @BindView(R.id.srl_all_surprise)
    SmartRefreshLayout srlAllSurprise;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    //标题
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Kept as a field because the category click handler uses it to look up the laid-out row views
     * it recolours.
     */
    private LinearLayoutManager layoutManager;
    private List<GoodsClassify.CateBean> classifyList;
    private GoodsClassifyAdapter goodsClassifyAdapter;

    //商品分类与商品列表请求地址
    private String goodsClassifylUrl = Apn.SERVERURL + Apn.GOODSCLASSIFY;
    /**
     * Each goods request posts p as the page index, sort as selectedItem and cate as the chosen
     * category id. cate starts empty, so the first request sends an empty category.
     */
    private String goodsDetailUrl = Apn.SERVERURL + Apn.GOODS;
    private GoodsDisplayAdapter goodsDisplayAdapter;
    //页码
    private int index = 0;
    //当前选中的分类id
    private String cate = "";
    /**
     * Holds the items shown in rvGoodsDisplay.
     */
    private List<CommonGoods.DealBean> goodsList;
    //默认查询热门商品
    private int selectedItem = 0;
    //按需求人数排序时的方向切换
    private boolean selectedUp = true;


    /**
     * Set in onCreateView and used in onDestroyView to release the bindings made there.
     */
    Unbinder unbinder;

    @Override
    protected View initView() {

        View view = View.inflate(getContext(), R.layout.fragment_all_surprise, null);
        return view;
    }

    @Override
    protected void initDatas(View view) {

        tvTitle.setText("商品分类");
        //1.获取商品分类的所有index
        classifyList = new ArrayList<GoodsClassify.CateBean>();
        goodsList = new ArrayList<CommonGoods.DealBean>();

        layoutManager = new LinearLayoutManager(MyApp.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGoodsClassify.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(MyApp.getContext());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvGoodsDisplay.setLayoutManager(layoutManager1);

        goodsClassifyAdapter = new GoodsClassifyAdapter();
        rvGoodsClassify.setAdapter(goodsClassifyAdapter);

        //2.通过分类的index获取该分类下的所有商品
        goodsDisplayAdapter = new GoodsDisplayAdapter();
        rvGoodsDisplay.setAdapter(goodsDisplayAdapter);

        //动画开始
        DialogUtils.LoadDialog(getActivity(), "");

        // changeDisplay runs before the first request so the default sort (selectedItem 0) is
        // highlighted and the value sent matches the bar.
        changeDisplay();
        classifyList.clear();
        // Only the category request dismisses the loading dialog, on success, error or a missing
        // network. loadGoodsInfo never dismisses it, so the dialog's lifetime follows this call.
        loadSortGoods();
        goodsList.clear();
        loadGoodsInfo();
        listner();
    }

    private void listner() {

        // A category tap stores the tapped row's c_id as a string in cate, recolours the rows,
        // then restarts paging from page 0 for that category.
        rvGoodsClassify.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {

                cate = "" + classifyList.get(position).getC_id();
                KLog.i(cate);

                // findViewByPosition returns null for a row that has no laid-out view, such as one
                // scrolled out of sight. The resulting exception is caught and that row keeps its
                // old colour, while every other row is still handled.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //item选中后的状态改变
                        for (int i = 0; i < classifyList.size(); i++) {
                            if (i == position) {
                                try {
                                    TextView tvClassifyName = (TextView) layoutManager.findViewByPosition(i).findViewById(R.id.tv_goods_classify);
                                    if (tvClassifyName != null) {
                                        tvClassifyName.setTextColor(Color.parseColor("#ff0000"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    TextView tvClassifyName = (TextView) layoutManager.findViewByPosition(i).findViewById(R.id.tv_goods_classify);
                                    if (tvClassifyName != null) {
                                        tvClassifyName.setTextColor(Color.parseColor("#898989"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

                // Resetting the index and clearing goodsList before the request makes the response
                // take the page-0 path, which replaces the adapter data instead of appending to
                // the previous category's goods.
                index = 0;
                goodsList.clear();
                loadGoodsInfo();
            }
        });

        rvGoodsDisplay.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes into the adapter's own data, which matches the rows
                // shown.
                CommonGoods.DealBean goods = (CommonGoods.DealBean) adapter.getItem(position);
                Intent intent = new Intent(context, SurpriseDetailActivity.class);
                intent.putExtra("goods", goods);
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        });

        srlAllSurprise.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // The index is advanced before the request. If the page fails or comes back empty,
                // stopLoadingOnFailure steps it back. For example, loading from page 2 sends p=3,
                // and a failure returns index to 2.
                index++;
                loadGoodsInfo();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // A refresh drops all accumulated goods and asks for page 0 again with the current
                // sort and category.
                index = 0;
                goodsList.clear();
                loadGoodsInfo();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens on the view returned by the base class, and unbinder keeps the handle to
        // release it later.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 加载商品分类
     */
    private void loadSortGoods() {
        // Without a network, the loading dialog is closed and a toast is shown. The categories
        // then stay empty until the screen is created again.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {

            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils.post()
                    .url(goodsClassifylUrl)
                    .build()
                    .execute(new GenericsCallback<GoodsClassify>(new JsonGenericsSerializator()) {

                        private List<GoodsClassify.CateBean> cateList;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(GoodsClassify responseJson, int id) {

                            // Categories are added only when the code is 200 and the list is
                            // non-empty. They are appended to classifyList, which initDatas clears
                            // first, and the adapter is handed that same list, so the position
                            // used by the click handler's classifyList.get matches the rows shown.
                            if (responseJson.getCode() == 200) {
                                cateList = responseJson.getCate();

                                if (cateList.size() > 0) {
                                    classifyList.addAll(cateList);
                                    goodsClassifyAdapter.setNewData(classifyList);
                                    goodsClassifyAdapter.notifyDataSetChanged();
                                }
                            }

                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    /**
     * 获取商品详细信息
     */
    private void loadGoodsInfo() {


        // Without a network, a toast is shown, refresh/load-more is finished and no request is made.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {

            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            stopLoadingOnFailure();

        } else {
            OkHttpUtils.post()
                    .url(goodsDetailUrl)
                    .addParams("p", "" + index)
                    .addParams("sort", "" + selectedItem)
                    .addParams("cate", "" + cate)
                    .build()
                    .execute(new GenericsCallback<CommonGoods>(new JsonGenericsSerializator()) {

                        // Holds the last page's items so the branches below can both hand them to
                        // the adapter and append them to goodsList.
                        private List<CommonGoods.DealBean> beanList;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
                            stopLoadingOnFailure();
                        }

                        @Override
                        public void onResponse(CommonGoods responseJson, int id) {

                            // On code 200 with items, page 0 replaces the adapter data and later
                            // pages append to it, while goodsList receives the same items. On
                            // page 0 with no items, the adapter gets the cleared goodsList and
                            // load-more is switched off.
                            if (responseJson.getCode() == 200) {
                                if (tvNoData != null) {
                                    tvNoData.setVisibility(View.GONE);
                                }

                                beanList = responseJson.getDeal();

                                if (beanList.size() > 0) {
                                    if (index == 0) {
                                        goodsDisplayAdapter.setNewData(beanList);
                                    } else {
                                        goodsDisplayAdapter.addData(beanList);
                                    }

                                    goodsList.addAll(beanList);
                                    goodsDisplayAdapter.notifyDataSetChanged();

                                    if (srlAllSurprise != null) {
                                        srlAllSurprise.finishRefresh(0);
                                        srlAllSurprise.finishLoadmore(0);
                                        srlAllSurprise.setLoadmoreFinished(false);
                                    }
                                } else {
                                    // goodsList was cleared before any page-0 request, so this
                                    // shows an empty list, and load-more is switched off because
                                    // there is nothing further to page into.
                                    if (index == 0) {
                                        goodsDisplayAdapter.setNewData(goodsList);
                                        goodsDisplayAdapter.notifyDataSetChanged();
                                        if (srlAllSurprise != null) {
                                            srlAllSurprise.finishRefresh(0);
                                            srlAllSurprise.finishLoadmore(0);
                                            srlAllSurprise.setLoadmoreFinished(true);
                                        }
                                    } else {
                                        // An empty later page means the end was reached. The index
                                        // is stepped back so it again names the last page that had
                                        // data, and load-more is switched off.
                                        stopLoadingOnFailure();
                                        if (srlAllSurprise != null) {
                                            srlAllSurprise.setLoadmoreFinished(true);
                                        }
                                    }
                                }
                            } else if (responseJson.getCode() == 500) {
                                // A 500 code marks the adapter's load-more as failed, rolls the
                                // index back and stops the refresh and load-more indicators. The
                                // current rows stay as they are.
                                UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                                goodsDisplayAdapter.loadMoreFail();
                                stopLoadingOnFailure();
                            } else {
                                // Any other code shows the no-data text only when the first page
                                // was asked for. The adapter then gets a copy of goodsList holding
                                // everything loaded so far under this sort and category, and
                                // load-more is switched off.
                                if (index == 0) {
                                    if (tvNoData != null) {
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                                goodsDisplayAdapter.setNewData(new ArrayList<CommonGoods.DealBean>(goodsList));
                                goodsDisplayAdapter.notifyDataSetChanged();
                                if (srlAllSurprise != null) {
                                    srlAllSurprise.finishRefresh(0);
                                    srlAllSurprise.finishLoadmore(0);
                                    srlAllSurprise.setLoadmoreFinished(true);
                                }
                            }
                        }
                    });
        }

    }

    /**
     * The index never drops below 0: a failed page-0 request leaves it at 0. For a load-more from
     * page 1 that fails, index goes from 2 back to 1. Both indicators are finished so the layout
     * does not stay in its loading state.
     */
    private void stopLoadingOnFailure() {
        if (index > 0) {
            index--;
        }
        if (srlAllSurprise != null) {
            srlAllSurprise.finishRefresh(0);
            srlAllSurprise.finishLoadmore(0);
        }
    }

    /**
     * 商品展示布局内容改变
     */
    private void changeDisplay() {
        // Every sort control is first reset to no background and white text, so only the branch
        // for the current selectedItem ends up highlighted.
        tvPopularity.setBackground(null);
        tvPopularity.setTextColor(Color.parseColor("#ffffff"));
        tvRecently.setBackground(null);
        tvRecently.setTextColor(Color.parseColor("#ffffff"));
        tvProgress.setBackground(null);
        tvProgress.setTextColor(Color.parseColor("#ffffff"));
        llRequiredNumber.setBackground(null);
        tvRequiredNumber.setTextColor(Color.parseColor("#ffffff"));
        ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.normal_arrow));

        // The values 0, 1 and 2 each map to one text control. Values 3 and 4 share the
        // required-number control, and the direction is then taken from selectedUp.
        if (selectedItem == 0) {
            tvPopularity.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvPopularity.setTextColor(Color.parseColor("#ff0000"));

        } else if (selectedItem == 1) {
            tvRecently.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvRecently.setTextColor(Color.parseColor("#ff0000"));

        } else if (selectedItem == 2) {
            tvProgress.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvProgress.setTextColor(Color.parseColor("#ff0000"));
        } else if (selectedItem == 3) {

            llRequiredNumber.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvRequiredNumber.setTextColor(Color.parseColor("#ff0000"));

            // This branch rewrites selectedItem, so it must run before loadGoodsInfo reads the
            // value. Tracing it: selectedUp starts true, so the first tap flips it to false and
            // keeps sort 3 with a down arrow. The next tap flips it back to true and sends sort 4
            // with an up arrow.
            if (selectedUp) {
                selectedItem = 4;
                ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.up_arrow));

            } else {
                selectedItem = 3;
                ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.down_arrow));
            }
        } else if (selectedItem == 4) {
            llRequiredNumber.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvRequiredNumber.setTextColor(Color.parseColor("#ff0000"));

            if (selectedUp) {
                selectedItem = 4;
                ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.up_arrow));

            } else {
                selectedItem = 3;
                ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.down_arrow));
            }
        }
    }

    @OnClick({R.id.tv_popularity, R.id.tv_recently, R.id.tv_progress, R.id.ll_required_number})
    public void onViewClicked(View view) {
        // Every case restarts at page 0, sets the sort, updates the bar, clears goodsList and
        // reloads, so the response replaces the rows rather than appending to them.
        switch (view.getId()) {
            case R.id.tv_popularity:
                index = 0;
                selectedItem = 0;
                changeDisplay();
                goodsList.clear();
                loadGoodsInfo();
                break;
            case R.id.tv_recently:
                index = 0;
                selectedItem = 1;
                changeDisplay();
                goodsList.clear();
                loadGoodsInfo();
                break;
            case R.id.tv_progress:
                index = 0;
                selectedItem = 2;
                changeDisplay();
                goodsList.clear();
                loadGoodsInfo();
                break;
            case R.id.ll_required_number:
                index = 0;
                selectedItem = 3;
                // The direction flips on every tap of this control, including the first tap after
                // another sort was active.
                selectedUp = !selectedUp;
                changeDisplay();
                goodsList.clear();
                loadGoodsInfo();
                break;
        }
    }
}
