/*
 * Fetches the help entries for help_cate "1" from the server and shows them in a vertical
 * RecyclerView, where tapping a row expands or collapses its detail section. initData must run
 * before any click or response. It creates the adapter, the layout manager and the two arrow
 * bitmaps that the click handler and loadInfo use. The loading dialog opened in initData is closed
 * by every outcome of loadInfo: offline, request error, or a server reply with any code.
 */
package qmjx.bingde.com.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.HelpAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.SupriseHelpBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.UiUtils;

public class SurpriseHelpActivity extends BaseActivity {

    /**
     * Built from the shared server base plus the help path; SurpriseShareActivity posts to the
     * same endpoint with a different help_cate.
     */
    private String urlSeeHelp= Apn.SERVERURL+Apn.SEEHELP;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.rv_help)
    RecyclerView rvHelp;


    private HelpAdapter helpAdapter;
    /**
     * Replaced as a whole by the server's list on a successful reply, never appended to.
     */
    private List<SupriseHelpBean.HelpBean> supriseHelpBeanList;
    private LinearLayoutManager manager;
    /**
     * Decoded once in initData and reused by every row, so a click only swaps which bitmap the
     * row's arrow shows.
     */
    private Bitmap help_up;
    private Bitmap help_down;


    @Override
    public int getLayoutId() {
        return R.layout.activity_surprise_help;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        rvHelp.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the row view currently laid out at the clicked position and casts it,
                // so each row's root must be a RelativeLayout holding iv_help and ll_detail.
                RelativeLayout childAt = (RelativeLayout) manager.findViewByPosition(position);
                ImageView iv_help = (ImageView) childAt.findViewById(R.id.iv_help);
                LinearLayout ll_detail = (LinearLayout) childAt.findViewById(R.id.ll_detail);
                // Toggles between GONE and VISIBLE only; a row whose detail is INVISIBLE matches
                // neither branch and stays as it is.
                if (ll_detail.getVisibility()==View.GONE){
                    ll_detail.setVisibility(View.VISIBLE);
                    iv_help.setImageBitmap(help_up);
                }else if (ll_detail.getVisibility()==View.VISIBLE){
                    ll_detail.setVisibility(View.GONE);
                    iv_help.setImageBitmap(help_down);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Decoded here, before the first click can happen, because the click handler reads both
        // fields directly.
        help_up = BitmapFactory.decodeResource(getResources(), R.drawable.help_up);
        help_down = BitmapFactory.decodeResource(getResources(), R.drawable.help_down);
        tvTitle.setText("惊喜帮助");
        supriseHelpBeanList = new ArrayList<>();
        helpAdapter = new HelpAdapter();
        // Set vertical explicitly; the click handler also uses this manager to find row views by
        // adapter position.
        manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHelp.setLayoutManager(manager);
        rvHelp.setAdapter(helpAdapter);

        // Shown before loadInfo starts; loadInfo dismisses it on every path.
        DialogUtils.LoadDialog(this,"");
        loadInfo();
    }

    private void loadInfo() {
        // With no network, no request is sent: a toast is shown and the dialog is closed at once,
        // leaving the list empty.
        if (!NetworkUtils.isAvailable(MyApp.getContext())){
            UiUtils.showToast(MyApp.getContext(),"网络异常，请检查网络后重试！");
            DialogUtils.dissDialog();
        }else {
            // POST with help_cate "1"; the reply is parsed into SupriseHelpBean by the generic
            // JSON callback.
            OkHttpUtils.post().url(urlSeeHelp).addParams("help_cate","1").build()
                    .execute(new GenericsCallback<SupriseHelpBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(SupriseHelpBean responseJson, int id) {
                            // Only code 200 counts as success and replaces the adapter data. Any
                            // other code shows the server's message and keeps the current list.
                            // The dialog is dismissed in both cases.
                            if (responseJson.getCode()==200){
                                supriseHelpBeanList = responseJson.getHelp();
                                helpAdapter.setNewData(supriseHelpBeanList);
                                helpAdapter.notifyDataSetChanged();
                            }else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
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
