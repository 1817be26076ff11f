/*
 * Shows a category list beside a paged, sortable goods list that has pull-to-refresh and
 * load-more. Category taps, sort taps and refreshes set the page index back to 0 and clear
 * goodsList, then call loadGoodsInfo, while load-more increments the index first. loadGoodsInfo
 * posts the page, sort code and category, and stamps each call with goodsRequestSeq, so only the
 * newest response touches the adapter and the refresh layout. When no page arrives,
 * finishWithoutPage stops the spinners and steps the index back. changeDisplay highlights the
 * chosen sort and turns a price sort into code 3 or 4 according to selectedUp.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import qmjx.bingde.com.adapter.GoodsClassifyAdapter;
import qmjx.bingde.com.adapter.GoodsDisplayAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.CommonGoods;
import qmjx.bingde.com.bean.GoodsClassify;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.UiUtils;

/**
 * 全民惊喜页面
 */
public class AllSurpriseActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;//返回键
    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;//右侧按钮
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.rv_goods_classify)
    RecyclerView rvGoodsClassify;//商品分类
    @BindView(R.id.rv_goods_display)
    RecyclerView rvGoodsDisplay;//商品列表
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_popularity)
    TextView tvPopularity;//人气
    @BindView(R.id.tv_recently)
    TextView tvRecently;//即将开奖
    @BindView(R.id.tv_progress)
    TextView tvProgress;//进度
    @BindView(R.id.iv_required_number)
    ImageView ivRequiredNumber;//箭头
    @BindView(R.id.tv_required_number)
    TextView tvRequiredNumber;//价格
    @BindView(R.id.ll_required_number)
    LinearLayout llRequiredNumber;//价格
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;
    @BindView(R.id.srl_all_surprise)
    SmartRefreshLayout srlAllSurprise;

    private GoodsDisplayAdapter goodsDisplayAdapter;//商品列表适配器
    private GoodsClassifyAdapter goodsClassifyAdapter;//商品分类适配器
    /**
     * Filled by loadSortGoods and handed to the category adapter as its data; the category
     * listener reads ids from it by position.
     */
    private List<GoodsClassify.CateBean> classifyList;//分类列表
    /**
     * Mirrors the goods loaded since the last reset; it is cleared before each first-page request
     * and shown when a page comes back empty or failed.
     */
    private List<CommonGoods.DealBean> goodsList;//商品列表
    /**
     * Kept as a field because the category click handler looks up visible rows through it to
     * recolor their names.
     */
    private LinearLayoutManager layoutManager;
    private String goodsClassifylUrl = Apn.SERVERURL + Apn.GOODSCLASSIFY;//商品分类url
    private String goodsDetailUrl = Apn.SERVERURL + Apn.GOODS;//商品列表url
    /**
     * Page number sent as "p"; 0 means the first page, which replaces the list instead of
     * appending to it.
     */
    private int index = 0;//分页加载索引
    private int goodsRequestSeq = 0;//latest goods request number; older responses are ignored
    /**
     * Sent as "cate"; it starts empty, so requests carry an empty category until one is tapped.
     */
    private String cate = "";//商品分类id
    private int selectedItem = 0;//0-人气, 1-即将开奖,2-进度,3-求购价格降序，4-求购价格升序
    /**
     * Toggled on each price tap; changeDisplay maps true to sort code 4 and false to 3.
     */
    private boolean selectedUp = true;//true向上

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_surprise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    /**
     * 初始化监听事件(分类列表监听)
     */
    @Override
    public void initListener() {
        // Tapping a category stores its id, recolors the rows, then reloads page 0 of that
        // category.
        rvGoodsClassify.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Set before loadGoodsInfo so the new request carries the tapped category.
                cate = classifyList.get(position).getC_id()+"";

                KLog.i(cate);
                // Marks the tapped row red and every other row gray; for example, tapping position
                // 2 of 5 makes row 2 #ff0000 and rows 0, 1, 3 and 4 #898989.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置字体颜色
                        for (int i = 0; i < classifyList.size(); i++) {
                            if (i == position) {
                                try {
                                    // findViewByPosition returns null for rows not laid out, so
                                    // the chained call throws; the catch prints it and the loop
                                    // goes on with the next row.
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

                // Resetting the index and clearing the list makes the response be treated as a
                // first page, which replaces the shown rows through setNewData.
                index = 0;
                goodsList.clear();
                loadGoodsInfo();
            }
        });

        rvGoodsDisplay.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's own rows, which stay shown while goodsList is
                // cleared for a new request.
                if (position < 0 || position >= adapter.getData().size()) {
                    return;
                }
                CommonGoods.DealBean goods = (CommonGoods.DealBean) adapter.getData().get(position);
                // Opens the detail screen with the tapped row's item and a "page" extra of 0.
                Intent intent = new Intent(context, SurpriseDetailActivity.class);
                intent.putExtra("goods", goods);
                intent.putExtra("page",0);
                startActivity(intent);
            }
        });

        srlAllSurprise.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData != null){
                    tvNoData.setVisibility(View.GONE);
                }
                // The index is advanced before the request so it asks for the next page; an empty
                // page or a failure steps it back, e.g. from 3 back to 2.
                index += 1;
                loadGoodsInfo();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData != null){
                    tvNoData.setVisibility(View.GONE);
                }
                // Refresh starts over from page 0 with the current sort and category.
                index = 0;
                goodsList.clear();
                loadGoodsInfo();
            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText("全民惊喜");

        // Both lists must exist before any request or click, since the callbacks and listeners
        // write into them.
        classifyList = new ArrayList<>();
        goodsList = new ArrayList<>();
        //设置垂直List
        layoutManager = new LinearLayoutManager(MyApp.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGoodsClassify.setLayoutManager(layoutManager);
        // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
        // two views.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(MyApp.getContext());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvGoodsDisplay.setLayoutManager(layoutManager1);

        goodsClassifyAdapter = new GoodsClassifyAdapter();
        rvGoodsClassify.setAdapter(goodsClassifyAdapter);
        goodsDisplayAdapter = new GoodsDisplayAdapter();
        rvGoodsDisplay.setAdapter(goodsDisplayAdapter);

        // The loading dialog is dismissed only by loadSortGoods (on no network, error or
        // response); loadGoodsInfo never closes it.
        DialogUtils.LoadDialog(AllSurpriseActivity.this, "");//加载中

        // Runs before the first request so the popularity button, sort code 0, is highlighted on
        // entry.
        changeDisplay();

        classifyList.clear();//清空集合数据
        loadSortGoods();//加载商品分类

        goodsList.clear();
        loadGoodsInfo();
    }

    /**
     * 加载商品类型
     */
    private void loadSortGoods() {
        // With no network the category list stays empty and the loading dialog is closed right
        // away.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            DialogUtils.dissDialog();
        } else {
            OkHttpUtils.post().url(goodsClassifylUrl).build()
                    .execute(new GenericsCallback<GoodsClassify>(new JsonGenericsSerializator()) {
                        private List<GoodsClassify.CateBean> cateList;

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(GoodsClassify responseJson, int i) {
                            // Only a 200 code with at least one category fills the list; any other
                            // code leaves it empty but still closes the dialog.
                            if (responseJson.getCode() == 200) {
                                cateList = responseJson.getCate();
                                if (cateList.size() > 0) {
                                    classifyList.addAll(cateList);
                                    // The adapter is given classifyList itself, the same list the
                                    // category listener indexes into.
                                    goodsClassifyAdapter.setNewData(classifyList);
                                    goodsClassifyAdapter.notifyDataSetChanged();//刷新
                                }
                            }
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    /**
     * 加载商品列表
     */
    private void loadGoodsInfo() {
        // The number is taken before the network check, so even an offline call makes pending
        // responses stale; e.g. a sort tap gets 3, a refresh gets 4, and the reply for 3 is then
        // ignored.
        final int requestSeq = ++goodsRequestSeq;
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            finishWithoutPage();
        } else {
            // Posts the page index as "p", the sort code as "sort" and the category id as "cate".
            OkHttpUtils.post().url(goodsDetailUrl).addParams("p", index + "").addParams("sort",selectedItem+"").addParams("cate",cate+"").build()
                    .execute(new GenericsCallback<CommonGoods>(new JsonGenericsSerializator()) {
                        private List<CommonGoods.DealBean> beanList;

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            // A failed stale request leaves the index and spinners to the newer
                            // request.
                            if (requestSeq == goodsRequestSeq) {
                                finishWithoutPage();
                            }
                        }

                        @Override
                        public void onResponse(CommonGoods responseJson, int i) {
                            if (requestSeq != goodsRequestSeq) {
                                return;
                            }
                            if (responseJson.getCode() == 200) {
                                if (tvNoData != null){
                                    tvNoData.setVisibility(View.GONE);
                                }
                                beanList = responseJson.getDeal();
                                if (beanList.size() > 0){
                                    // Page 0 replaces the adapter rows; later pages append to
                                    // them, and goodsList keeps a copy either way.
                                    if (index == 0){
                                        goodsDisplayAdapter.setNewData(beanList);
                                    }else {
                                        goodsDisplayAdapter.addData(beanList);
                                    }
                                    goodsList.addAll(beanList);
                                    goodsDisplayAdapter.notifyDataSetChanged();
                                    srlAllSurprise.finishRefresh(0);
                                    srlAllSurprise.finishLoadmore(0);
                                    // A page with data turns load-more back on in case an earlier
                                    // empty page had turned it off.
                                    srlAllSurprise.setLoadmoreFinished(false);
                                }else {
                                    // An empty first page shows the cleared list and turns off
                                    // load more. An empty later page ends load more.
                                    if (index == 0){
                                        goodsDisplayAdapter.setNewData(goodsList);
                                        goodsDisplayAdapter.notifyDataSetChanged();
                                        srlAllSurprise.finishRefresh(0);
                                        srlAllSurprise.finishLoadmore(0);
                                        srlAllSurprise.setLoadmoreFinished(true);
                                    } else {
                                        // An empty later page undoes the index step that load-more
                                        // made, so the next attempt asks for the same page.
                                        index -= 1;
                                        srlAllSurprise.finishLoadmore(0);
                                        srlAllSurprise.setLoadmoreFinished(true);
                                    }
                                }
                            } else if (responseJson.getCode() == 500){
                                UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                                // For code 500 the adapter's load-more is marked failed, and
                                // finishWithoutPage steps a load-more index back.
                                goodsDisplayAdapter.loadMoreFail();
                                finishWithoutPage();
                            } else {
                                // For any other code the no-data text shows only on the first
                                // page; the list is set to goodsList and load-more is turned off,
                                // with no index step back.
                                if (index == 0){
                                    if (tvNoData != null){
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                                goodsDisplayAdapter.setNewData(goodsList);
                                goodsDisplayAdapter.notifyDataSetChanged();
                                srlAllSurprise.finishRefresh(0);
                                srlAllSurprise.finishLoadmore(0);
                                srlAllSurprise.setLoadmoreFinished(true);
                            }
                        }
                    });
        }
    }

    /**
     * Ends the refresh and load-more spinners when no page was received, and steps back the
     * page index that load more advanced.
     */
    private void finishWithoutPage() {
        // The index never drops below 0; for example, going offline on page 0 keeps it 0, and on
        // page 2 moves it to 1.
        if (index > 0) {
            index -= 1;
        }
        srlAllSurprise.finishRefresh(0);
        srlAllSurprise.finishLoadmore(0);
    }

    @Override
    public void processClick(View view) {
    }

    @OnClick({R.id.tv_popularity, R.id.tv_recently, R.id.tv_progress, R.id.ll_required_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each sort button resets to page 0 and clears the list so the new order starts fresh.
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
                // The price button flips selectedUp on every tap and sets code 3; changeDisplay
                // may then change it to 4, so it must run before loadGoodsInfo sends the code.
                // Starting from true, the first tap gives false and code 3 with a down arrow; the
                // second gives true and code 4 with an up arrow.
                selectedUp = selectedUp?false:true;
                changeDisplay();
                goodsList.clear();
                loadGoodsInfo();
                break;
            default:
                break;
        }
    }

    private void changeDisplay(){
        // All four buttons are reset to white text with no background and the neutral arrow before
        // the chosen one is highlighted.
        tvPopularity.setBackground(null);
        tvPopularity.setTextColor(Color.parseColor("#ffffff"));
        tvRecently.setBackground(null);
        tvRecently.setTextColor(Color.parseColor("#ffffff"));
        tvProgress.setBackground(null);
        tvProgress.setTextColor(Color.parseColor("#ffffff"));
        llRequiredNumber.setBackground(null);
        tvRequiredNumber.setTextColor(Color.parseColor("#ffffff"));
        ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.normal_arrow));
        if (selectedItem == 0){//按人气排序
            tvPopularity.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvPopularity.setTextColor(Color.parseColor("#ff0000"));
        }else if (selectedItem == 1){//即将开奖
            tvRecently.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvRecently.setTextColor(Color.parseColor("#ff0000"));
        }else if (selectedItem == 2){//按进度排序
            tvProgress.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvProgress.setTextColor(Color.parseColor("#ff0000"));
        }else if (selectedItem == 3){
            llRequiredNumber.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvRequiredNumber.setTextColor(Color.parseColor("#ff0000"));
            if (selectedUp){
                selectedItem = 4;
                ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.up_arrow));
            }else {
                selectedItem = 3;
                ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.down_arrow));
            }
        }else if (selectedItem == 4){
            llRequiredNumber.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvRequiredNumber.setTextColor(Color.parseColor("#ff0000"));
            if (selectedUp){
                selectedItem = 4;
                ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.up_arrow));
            }else {
                selectedItem = 3;
                ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.down_arrow));
            }
        }
    }
}
