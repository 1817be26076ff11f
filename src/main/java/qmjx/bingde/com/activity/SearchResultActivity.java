/*
 * Shows the goods found for one search term. initData takes the term from the launching intent's
 * "search" extra, shows it as the title, sets up a vertical list with SmallSurpriseAdapter and
 * posts the term to the word-search endpoint. A 200 response with a non-empty activity-info list
 * fills goodsList, which is also the adapter's data. Tapping a row opens SurpriseDetailActivity
 * with that row's goods and a page value of 1.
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
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.SmallSurpriseAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.SmallSurprise;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.UiUtils;

public class SearchResultActivity extends BaseActivity {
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
    private SmallSurpriseAdapter smallSurpriseAdapter;
    private String urlSearch = Apn.SERVERURL + Apn.WORDSEARCH;
    /**
     * This list is both the adapter's data and the list the click handler indexes, so a row
     * position maps straight to an element here.
     */
    private List<SmallSurprise.ActivityInfoBean> goodsList;
    private String search;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        rvSmallSurprise.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SmallSurprise.ActivityInfoBean goods = goodsList.get(position);
                Intent intent = new Intent(context, SurpriseDetailActivity.class);
                intent.putExtra("goods", goods);
                intent.putExtra("page", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // getExtras is read without a null check, so the launching intent has to carry extras with
        // a "search" entry, as SearchActivity.search supplies.
        Bundle bundle = getIntent().getExtras();
        search = bundle.getString("search");
        tvTitle.setText(search);
        goodsList = new ArrayList<>();
        //初始化recyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApp.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSmallSurprise.setLayoutManager(layoutManager);

        smallSurpriseAdapter = new SmallSurpriseAdapter();
        rvSmallSurprise.setAdapter(smallSurpriseAdapter);

        // Empties the list before the one request this screen makes; results are appended to it,
        // not swapped in.
        goodsList.clear();
        loadSearchGoodsInfo(search);

    }

    private void loadSearchGoodsInfo(String inputText) {
        // Without a network the list stays empty, and loadSearchGoodsInfo is not called again
        // anywhere in this class.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils.post().url(urlSearch)
                    .addParams("words", inputText)
                    .build()
                    .execute(new GenericsCallback<SmallSurprise>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Failures are only logged, and a code other than 200 is ignored too,
                            // so in both cases the list simply stays empty.
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(SmallSurprise responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                // With code 200, an empty result only shows a no-data toast, while
                                // a non-empty one is appended and the list redrawn.
                                if(responseJson.getActivity_info().size() > 0){
                                    goodsList.addAll(responseJson.getActivity_info());
                                    smallSurpriseAdapter.setNewData(goodsList);
                                    smallSurpriseAdapter.notifyDataSetChanged();
                                }else{
                                    UiUtils.showToast(context, "没有搜到相关数据");
                                }
                            }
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
        // Binds the annotated view fields after super.onCreate; every member that touches those
        // views depends on this binding.
        ButterKnife.bind(this);
    }
}
