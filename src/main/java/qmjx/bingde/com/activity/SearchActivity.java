/*
 * Runs the search screen: the user types a term or taps a history or hot tag, and the term is
 * posted to the word-search endpoint. A code of 200 opens the result screen with the term, closes
 * this screen and records the term. Any other code shows a toast, records the term and redraws the
 * history tags. History is kept in shared preferences under Apn.HISTORY as one comma-joined
 * string, newest first and capped at ten, and each resume rereads it and redraws both tag groups.
 * Hot terms come from a second request and are drawn only when it answers with 200.
 */
package qmjx.bingde.com.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.HotSearchBean;
import qmjx.bingde.com.bean.SmallSurprise;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.EditText_Clear;
import qmjx.bingde.com.view.flowlayout.FlowLayout;
import qmjx.bingde.com.view.flowlayout.TagAdapter;
import qmjx.bingde.com.view.flowlayout.TagFlowLayout;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.back) ImageView back;
    @BindView(R.id.et_search) EditText_Clear etSearch;
    @BindView(R.id.toolbar) RelativeLayout toolbar;
    @BindView(R.id.tfl_history_local) TagFlowLayout tflHistoryLocal;
    @BindView(R.id.delete_history_local) ImageView deleteHistoryLocal;
    @BindView(R.id.tfl_hot) TagFlowLayout tflHot;
    @BindView(R.id.ll_search) LinearLayout llSearch;

    /**
     * Built from the static Apn values when the activity object is constructed, so a later change
     * to Apn.SERVERURL reaches only activities created after it.
     */
    private String urlSearch = Apn.SERVERURL + Apn.WORDSEARCH;
    private String urlHotSearch = Apn.SERVERURL + Apn.HOTSEARCH;

    /**
     * Holds the terms in display order, newest first; it is rebuilt from preferences on each
     * resume and may be replaced again by saveSearchHistory.
     */
    private List<String> localHistorySearches;//本地历史数据

    private List<String> hotSearches;//热门搜索数据

    /**
     * Set in initData; initSearchData and saveSearchHistory both read it, so initData has to have
     * run before onResume.
     */
    private SPUtils spLocalHistorySearch;

    private LayoutInflater mInflater;


    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, which consumes that action even when
                // the input is empty; any other action returns false and keeps its default
                // handling.
                boolean isSearch = false;
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String inputText = etSearch.getText().toString().trim();
                    // Trimmed input that is empty, such as a few spaces, only gets a toast and
                    // sends no request.
                    if(TextUtils.isEmpty(inputText)){
                        UiUtils.showToast(context,"请先输入搜索内容");
                    }else{
                        loadSearchGoodsInfo(inputText);
                    }
                    isSearch = true;
                }
                return isSearch;
            }
        });
    }

    @Override
    public void initData() {
        spLocalHistorySearch = new SPUtils(MyApp.getContext(), Apn.HISTORY);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSearchData();
        disPlaySearch();
    }

    private void loadSearchGoodsInfo(final String inputText) {
        // While the network check fails no request is sent, so the term is neither searched nor
        // recorded.
        if(!NetworkUtils.isAvailable(MyApp.getContext())){
            UiUtils.showToast(MyApp.getContext(),"网络异常，请检查网络后重试！");
        }else{
            OkHttpUtils.post().url(urlSearch)
                    .addParams("words",inputText)
                    .build()
                    .execute(new GenericsCallback<SmallSurprise>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Errors are logged and the user is told the search failed.
                            KLog.i(e);
                            UiUtils.showToast(context,"网络异常，请检查网络后重试！");
                        }
                        @Override
                        public void onResponse(SmallSurprise responseJson, int id) {
                            // Only code 200 counts as a hit. The term is recorded either way, but
                            // on a miss the history tags are redrawn here because this screen
                            // stays open.
                            if(responseJson.getCode() == 200 ){
                                search(inputText);
                                finish();
                                saveSearchHistory(inputText);
                            }else{
                                UiUtils.showToast(context,"没有搜到相关数据");
                                saveSearchHistory(inputText);
                                disPlayLocalSearch();

                            }
                        }
                    });
        }
    }

    /**
     * Passes the term under the "search" key, which SearchResultActivity reads back from the
     * intent extras.
     */
    private void search(String inputText) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("search",inputText);
        startActivity(intent);
    }

    private void initSearchData(){
        // The stored string ends with a comma, and split drops trailing empty strings, so "a,b,"
        // gives ["a","b"]. An empty store gives [""], which the next check turns into an empty
        // list.
        String[] tmpHistory = spLocalHistorySearch.getString(Apn.HISTORY, "").split(",");
        localHistorySearches = new ArrayList<>(Arrays.asList(tmpHistory));
        if(localHistorySearches.size() == 1 && TextUtils.isEmpty(localHistorySearches.get(0))) {
            localHistorySearches.clear();
        }
        // Starts empty; hot terms are added only when the hot-search response arrives.
        hotSearches = new ArrayList<>();
    }

    /**
     * 展示搜索数据
     */
    private void disPlaySearch() {

      // History draws at once from memory, while hot tags appear only later, when their request
      // returns.
      disPlayLocalSearch();
        disPlayHotSearch();
    }

    private void disPlayHotSearch() {
        hotSearches.clear();//清空数据
        loadHotSearch();
    }

    /**
     * Errors are only logged and a code other than 200 changes nothing, so the hot tags already on
     * screen stay as they were.
     */
    private void loadHotSearch() {
        if(!NetworkUtils.isAvailable(MyApp.getContext())){
            UiUtils.showToast(MyApp.getContext(),"网络异常，请检查网络后重试！");
        }else{
            OkHttpUtils
                    .post()
                    .url(urlHotSearch)
                    .build()
                    .execute(new GenericsCallback<HotSearchBean>(new JsonGenericsSerializator()){
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.i(e);
                        }
                        @Override
                        public void onResponse(HotSearchBean responseJson, int id) {
                            if (responseJson.getCode() == 200) {
                                List<HotSearchBean.HelpBean> help = responseJson.getHelp();
                                // A null help list still builds an adapter over whatever
                                // hotSearches holds, which after the clear on resume is empty.
                                if (help != null) {
                                    for (int j = 0; j < help.size(); j++) {
                                        HotSearchBean.HelpBean bean = help.get(j);
                                        //获取热门搜索关键字
                                        hotSearches.add(bean.getSearch_words());
                                    }
                                }
                                // Tags are read by position from the list captured here, so a list
                                // recreated on resume does not affect the tags already shown.
                                final List<String> shownHot = hotSearches;
                                TagAdapter<String> adapter = new TagAdapter<String>(shownHot) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, String s) {
                                        TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                                                tflHot, false);
                                        tv.setText(shownHot.get(position));
                                        return tv;
                                    }
                                };

                                tflHot.setAdapter(adapter);
                                tflHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                    @Override
                                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                                        etSearch.setText(shownHot.get(position));
                                        // The text is read back from the field and trimmed, so a
                                        // hot term with surrounding spaces is searched without
                                        // them.
                                        String inputText = etSearch.getText().toString().trim();
                                        loadSearchGoodsInfo(inputText);
                                        return true;
                                    }
                                });
                            }
                        }
                    });
        }

    }

    /**
     * Rebuilds the history tag group. getView and the click listener read the localHistorySearches
     * field when they run, not the list handed to the adapter, so they see whichever list the
     * field holds at that moment.
     */
    private void disPlayLocalSearch() {

        TagAdapter<String> adapter = new TagAdapter<String>(localHistorySearches) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        tflHistoryLocal, false);
                tv.setText(localHistorySearches.get(position));
                return tv;
            }
        };

        tflHistoryLocal.setAdapter(adapter);
        tflHistoryLocal.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                etSearch.setText(localHistorySearches.get(position));
                String inputText = etSearch.getText().toString().trim();
                loadSearchGoodsInfo(inputText);
                return true;
            }
        });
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

    /**
     * 清空历史搜索监听事件
     * @param view
     */
    @OnClick(R.id.delete_history_local)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_history_local:
                // The dialog is shown through a static call, while its buttons are wired through
                // the shared DialogUtils instance. The positive button clears the in-memory list,
                // removes the stored key and redraws before dismissing.
                DialogUtils.showDialog1(this,"确定清空历史搜索吗？","确定","取消");
                DialogUtils.getInstance().setOnButtonClickListener(new DialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(AlertDialog dialog) {
                        UiUtils.showToast(context,"已清空历史搜索");
                        localHistorySearches.clear();
                        spLocalHistorySearch.remove(Apn.HISTORY);
                        disPlayLocalSearch();
                        dialog.dismiss();
                    }
                    @Override
                    public void onNegativeButtonClick(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Records a term at the head of the history. Example with stored "b,a," and term "a": the
     * split gives ["b","a"], the match is removed to leave ["b"], "a" is inserted at index 0 for
     * ["a","b"], and "a,b," is written back. A term that already appears moves to the front
     * instead of repeating.
     */
    private void saveSearchHistory(String inputText) {//搜索历史（本地输入历史）
        if (!TextUtils.isEmpty(inputText)) {
            // 以前的搜索记录
            String longHistory = spLocalHistorySearch.getString(Apn.HISTORY, "");
            // With nothing stored, the term is written alone with its trailing comma and appended
            // to the in-memory list.
            if (TextUtils.isEmpty(longHistory)) {//没有搜索历史
                spLocalHistorySearch.putString(Apn.HISTORY, inputText + ",");
                localHistorySearches.add(inputText);
            } else {
                String[] tmpHistory = longHistory.split(",");
                localHistorySearches = new ArrayList<>(Arrays.asList(tmpHistory));
                if (localHistorySearches.size() > 0) {//有搜索历史
                    // Only the first equal entry is removed, with a break, because the list holds
                    // each term once.
                    for (int i = 0; i < localHistorySearches.size(); i++) {
                        if (inputText.equals(localHistorySearches.get(i))) {
                            localHistorySearches.remove(i);
                            break;
                        }
                    }
                    localHistorySearches.add(0, inputText);
                    // 已存在的记录移到头部；超过10个时删除最后一条
                    if (localHistorySearches.size() > 10) {
                        localHistorySearches.remove(localHistorySearches.size() - 1);
                    }

                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < localHistorySearches.size(); i++) {
                        // A term that itself contains a comma is written as-is and reads back as
                        // separate entries.
                        sb.append(localHistorySearches.get(i) + ",");
                    }
                    spLocalHistorySearch.putString(Apn.HISTORY, sb.toString());
                } else {///没有搜索历史
                    spLocalHistorySearch.putString(Apn.HISTORY, inputText + ",");
                    localHistorySearches.add(inputText);
                }
            }
        }
    }
}
