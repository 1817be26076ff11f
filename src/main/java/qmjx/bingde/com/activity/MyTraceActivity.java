/*
 * Lists the user's browsing trace, read from preferences as one comma-separated string in which
 * each entry begins with an activity id before '#'. initData opens the preferences and builds the
 * list. initListener turns off pull-to-refresh and load-more, opens the detail screen when an
 * entry is tapped and deletes an entry on swipe-delete. Each delete rewrites the stored string
 * from the remaining entries.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.TraceAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.view.itemremoverecycleview.ItemRemoveRecyclerView;
import qmjx.bingde.com.view.itemremoverecycleview.OnItemClickListener;

public class MyTraceActivity extends BaseActivity {


    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.srl_mine_trace)
    SmartRefreshLayout srlMineTrace;
    @BindView(R.id.rv_mine_trace)
    ItemRemoveRecyclerView rvMineTrace;

    /**
     * Entries such as "12#..." where the part before the first '#' must parse as an int.
     */
    private List<String> traceInfos;
    private TraceAdapter traceAdapter;
    private SPUtils traceSpUtils;
    private SPUtils spUser;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_trace;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        srlMineTrace.setEnableLoadmore(false);
        srlMineTrace.setEnableRefresh(false);

        rvMineTrace.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For "12#abc", split("#")[0] gives "12", so a_id is 12. A non-numeric prefix
                // throws NumberFormatException.
                int a_id = Integer.parseInt(traceInfos.get(position).split("#")[0]);
                Intent intent = new Intent(context, SurpriseDetailActivity.class);
                intent.putExtra("goodsAid", a_id);
                // Tells the detail screen it was opened from the trace list.
                intent.putExtra("page", 2);
                startActivity(intent);

            }

            @Override
            public void onDeleteClick(int position) {
                // Removes the entry, writes the shortened list back, then redraws the list.
                traceInfos.remove(position);
                saveSearchHistory(traceInfos);
                traceAdapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void initData() {
        tvTitle.setText("我的足迹");
        spUser = new SPUtils(context, Apn.USER);
        traceSpUtils = new SPUtils(context, Apn.TRACE);
        initAdapter();


    }

    private void initAdapter() {
        // Placeholder only; initTraceData replaces it with the stored entries.
        traceInfos = new ArrayList<>();
        traceAdapter = new TraceAdapter();
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvMineTrace.setLayoutManager(manager1);
        rvMineTrace.setAdapter(traceAdapter);
        DialogUtils.LoadDialog(this,"加载中");
        initTraceData();
    }


    private void initTraceData() {
        // An empty default means no trace stored yet.
        String tmpStr = traceSpUtils.getString(Apn.TRACE,"");
        // String.split drops trailing empty strings, so "5#a,7#b," yields two entries.
        String[] tmpHistory = tmpStr.split(",");
        traceInfos = new ArrayList<>(Arrays.asList(tmpHistory));
        // Splitting "" gives a single empty entry, which is removed so the list shows as empty.
        if (traceInfos.size() == 1 && TextUtils.isEmpty(traceInfos.get(0))) {
            traceInfos.clear();
        }
        traceAdapter.setNewData(traceInfos);
        traceAdapter.notifyDataSetChanged();
        DialogUtils.dissDialog();
    }


    private void saveSearchHistory(List<String> traceInfos) {
        // Clears the whole trace preferences file before writing. An empty list therefore leaves
        // nothing stored, which initTraceData later reads back as the "" default.
        traceSpUtils.clear();
        if (traceInfos.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < traceInfos.size(); i++) {
                String traceinfo = traceInfos.get(i);
                // Each entry is followed by a comma, giving "5#a,7#b," for two entries; the
                // trailing comma is dropped again by split on load.
                sb.append(traceinfo+",");
            }
            traceSpUtils.putString(Apn.TRACE,sb.toString());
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
