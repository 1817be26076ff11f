/*
 * Shows the latest-revealed list as a two-column grid loaded page by page from the server, and a
 * banner that appears while a live stream is running. initDatas reads the stored user id and auth
 * key, asks for live info, builds the grid, attaches the click, refresh and load-more listeners,
 * registers a connectivity receiver, then shows a loading dialog and asks for page 0. The
 * listeners, onResume, the receiver and the request callbacks all share page and goodsList: page
 * is the page last asked for, and goodsList mirrors the adapter's rows. Views are bound in
 * onCreateView and unbound in onDestroyView, which also unregisters the receiver.
 */
package qmjx.bingde.com.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import qmjx.bingde.com.adapter.LatestVeilAdapter;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.LatestVeilBean;
import qmjx.bingde.com.bean.LiveBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.video.MyLiveVideoActivity;

public class AnnoucingFragment extends BaseFragment {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.rl_tittle)
    RelativeLayout rlTittle;
    @BindView(R.id.rv_rencent_announce)
    RecyclerView rvRencentAnnounce;
    @BindView(R.id.srl_recent_announce)
    SmartRefreshLayout srlRecentAnnounce;
    @BindView(R.id.tv_live_message)
    TextView tvLiveMessage;
    @BindView(R.id.ll_join_live)
    LinearLayout llJoinLive;
    @BindView(R.id.tv_join_live)
    TextView tvJoinLive;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    /**
     * Owns the rows on screen. Page 0 replaces them and later pages are appended. Item clicks read
     * from it, not from goodsList.
     */
    private LatestVeilAdapter latestVeilAdapter;
    Unbinder unbinder;
    /**
     * Zero-based page number sent as p_num. It goes up by one before each load-more and is set
     * back to 0 on refresh or reload. loadFailed can lower it again.
     */
    private int page = 0;
    /**
     * Holds every loaded item in the same order as the adapter. Its emptiness is the signal used
     * to decide whether to reload.
     */
    private List<LatestVeilBean.ActivityInfoBean>goodsList;
    /**
     * Endpoint for the paged list, built by joining the server base with the path constant.
     */
    private String urlLatestVeil=Apn.SERVERURL+Apn.LATESTUNVEILED;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Live-info endpoint, built on the second server base.
     */
    private String pullUrl=Apn.SERVERURL2+Apn.PLAYADDRESS;
    /**
     * Taken from the first entry of a live-info reply with code 200 and passed to the player by
     * onViewClicked. It stays null until such a reply arrives.
     */
    private String videoPath;
    private SPUtils spUser;
    private int userId;
    private String userAuthkey;
    private String liveName;


    @Override
    protected View initView() {

        View  view=View.inflate(getContext(),R.layout.fragment_announcing,null);

        return view;
    }

    @Override
    protected void initDatas(View view) {

        tvTitle.setText("最新揭晓");

        // User id and auth key are read here and again in onResume, so a change saved while the
        // fragment was hidden is picked up.
        spUser=new SPUtils(context,Apn.USER);
        userId=spUser.getInt(Apn.USERID);
        userAuthkey=spUser.getString(Apn.USERAUTHKEY);

        // Runs asynchronously, so the banner may update before or after the list.
        loadLiveInfo();

        // Must exist before listner() and receiveNetworkChange(), because the refresh listener and
        // the receiver both use goodsList.
        goodsList=new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(MyApp.getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvRencentAnnounce.setLayoutManager(layoutManager);
        latestVeilAdapter = new LatestVeilAdapter();

        rvRencentAnnounce.setAdapter(latestVeilAdapter);

        listner();

        receiveNetworkChange();

        // loadGoodsInfo dismisses this dialog when offline, on a request error, and on every
        // reply.
        DialogUtils.LoadDialog(getActivity(),"加载中");
        loadGoodsInfo();



    }

    private void loadLiveInfo() {

        // When offline only a toast is shown, and the banner keeps its current visibility.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {

            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {

            OkHttpUtils
                    .post()//
                    .url(pullUrl)//
                    .build()//
                    .execute(new GenericsCallback<LiveBean>(new JsonGenericsSerializator())
                    {
                        @Override
                        public void onError(Call call, Exception e,int num)
                        {

                            KLog.i(e);

                        }
                        @Override
                        public void onResponse(LiveBean responseJson, int num)
                        {
                           // Code 200 shows the banner and any other code hides it. The null
                           // checks cover replies that arrive after the views are unbound. For
                           // example, a first entry with isSue 12 sets the text 第[12期]正在直播.
                           if (responseJson.getCode()==200){
                               if (llJoinLive!=null){
                                   llJoinLive.setVisibility(View.VISIBLE);
                               }

                               // Only the first entry of the reply's data is used.
                               videoPath=responseJson.getData().get(0).getPullUrl();
                               liveName=responseJson.getData().get(0).getIsSue();
                               if (tvLiveMessage!=null){
                                   tvLiveMessage.setText("第["+liveName+"期]正在直播");
                               }


                           }else {
                               if (llJoinLive!=null){
                                   llJoinLive.setVisibility(View.GONE);
                               }

                           }

                        }


                    });

        }



    }

    private void listner() {

        rvRencentAnnounce.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // The position indexes the adapter's own data, which matches the rows shown.
                LatestVeilBean.ActivityInfoBean activityInfoBean=(LatestVeilBean.ActivityInfoBean) adapter.getItem(position);

                Intent intent=new Intent(context,SurpriseDetailActivity.class);
                // The detail screen receives the item's a_id as goodsAid and a fixed page value of
                // 2.
                intent.putExtra("goodsAid",activityInfoBean.getA_id());
                intent.putExtra("page",2);

                startActivity(intent);
            }
        });
        srlRecentAnnounce.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                if (!NetworkUtils.isAvailable(MyApp.getContext())) {
                    UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
                    // No request is made while offline, so the load-more indicator is stopped here.
                    srlRecentAnnounce.finishLoadmore(false);
                    return;
                }
                if (tvNoData!=null){
                    tvNoData.setVisibility(View.GONE);
                }
                // Incremented before the request. For example, page 1 becomes 2, and if that
                // request fails while page is still 2, loadFailed sets it back to 1.
                page++;
                loadGoodsInfo();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                if (!NetworkUtils.isAvailable(MyApp.getContext())) {

                    UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
                    // While offline the refresh indicator is closed with a success flag and
                    // nothing is reloaded.
                    srlRecentAnnounce.finishRefresh(true);
                } else {
                    if (tvNoData!=null){
                        tvNoData.setVisibility(View.GONE);
                    }
                    // page and goodsList are reset before page 0 is requested. The adapter keeps
                    // showing the old rows until the page-0 reply replaces them through
                    // setNewData. Live info is requested again as well.
                    page=0;
                    goodsList.clear();
                    loadGoodsInfo();
                    loadLiveInfo();

                }


            }
        });

    }

    private void receiveNetworkChange() {
        intentFilter = new IntentFilter();
        // Listens for the connectivity-change broadcast on the host activity. It must be matched
        // by the unregisterReceiver call in onDestroyView on the same activity.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        getActivity().registerReceiver(networkChangeReceiver, intentFilter);

    }

    @Override
    public void onResume() {
        super.onResume();
      //刷新个人信息
        userId=spUser.getInt(Apn.USERID);
        userAuthkey=spUser.getString(Apn.USERAUTHKEY);
        // Live info is requested on every resume, so the banner follows the stream's current
        // state.
        loadLiveInfo();

      //没有数据重新请求刷新
        if (goodsList.size()==0){
            // Reloads page 0 only when nothing has been loaded yet. Unlike initDatas, no loading
            // dialog is shown.
            page=0;
            goodsList.clear();
            loadGoodsInfo();
        }

    }

    /**
     * Closes both indicators as failed, because either gesture may have started the request. Page
     * is lowered only if it is still the failed page and above 0. For example, a failed request
     * for page 3 while page is 3 leaves page at 2. If a refresh has already reset page to 0, it
     * stays 0. A failure on page 0 never makes page negative.
     */
    private void loadFailed(int requestPage) {
        if (srlRecentAnnounce!=null){
            srlRecentAnnounce.finishRefresh(false);
            srlRecentAnnounce.finishLoadmore(false);
        }
        // The failed page is asked for again on the next load-more.
        if (requestPage>0 && page==requestPage){
            page--;
        }
    }

    private void loadGoodsInfo() {

        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {

            // Captures the page at send time so the callbacks can compare it with the current page
            // and roll back only their own page.
            final int requestPage=page;
            OkHttpUtils
                    .post()//
                    .url(urlLatestVeil)//
                    .addParams("p_num", page+"")
                    .build()//
                    .execute(new GenericsCallback<LatestVeilBean>(new JsonGenericsSerializator())
                    {
                        @Override
                        public void onError(Call call, Exception e,int num)
                        {

                            KLog.i(e);
                            loadFailed(requestPage);
                            DialogUtils.dissDialog();

                        }
                        private List<LatestVeilBean.ActivityInfoBean> beanList;

                        @Override
                        public void onResponse(LatestVeilBean responseJson, int num)
                        {
                            // A reply to a page other than the one last asked for is stale; the
                            // newer request's reply decides what is shown.
                            if (requestPage!=page){
                                DialogUtils.dissDialog();
                                return;
                            }
                            // Three reply cases: 200 shows data, 500 is treated like a failed
                            // request, and any other code ends paging.
                            if (responseJson.getCode()==200){
                                beanList = responseJson.getActivity_info();
                                if (beanList != null) {
                                    if (beanList.size() > 0) {

                                        if (tvNoData!=null){
                                            tvNoData.setVisibility(View.GONE);
                                        }

                                        // Page 0 replaces the adapter's rows, while later pages
                                        // are appended to them.
                                        if (requestPage==0){
                                            latestVeilAdapter.setNewData(beanList);
                                            // Page 0 is asked for up to three times at start
                                            // (initDatas, the network broadcast, onResume).
                                            goodsList.clear();
                                        }else {
                                            latestVeilAdapter.addData(beanList);
                                        }


                                        // goodsList gets the same rows in the same order, so its
                                        // size tells onResume and the receiver whether anything is
                                        // loaded.
                                        goodsList.addAll(beanList);
                                        KLog.i(goodsList.toString());
                                        latestVeilAdapter.notifyDataSetChanged();

                                        if (srlRecentAnnounce!=null){
                                            // The argument is a delay in milliseconds, so 0 closes
                                            // the indicator at once. Both indicators are closed
                                            // because either gesture may have started the request.
                                            // Setting load-more back to unfinished re-enables it
                                            // after an earlier empty page had disabled it.
                                            srlRecentAnnounce.finishRefresh(0);
                                            srlRecentAnnounce.finishLoadmore(0);
                                            srlRecentAnnounce.setLoadmoreFinished(false);
                                        }

                                    } else {
                                        // An empty list stops the indicators and disables
                                        // load-more, for the first page and for later pages.
                                        if (requestPage==0){
                                            if (srlRecentAnnounce!=null){
                                                srlRecentAnnounce.finishRefresh(0);
                                                srlRecentAnnounce.finishLoadmore(0);
                                                srlRecentAnnounce.setLoadmoreFinished(true);
                                            }

                                        }else if (srlRecentAnnounce!=null){
                                            srlRecentAnnounce.finishLoadmore(0);
                                            srlRecentAnnounce.setLoadmoreFinished(true);
                                        }

                                    }
                                }
                            }else if (responseJson.getCode()==500){
                                // A toast tells the user the server reported a fault.
                                UiUtils.showToast(MyApp.getContext(),"服务器状态异常");
                                // For code 500 the adapter's own load-more is marked failed. The
                                // refresh layout indicators are stopped as for a failed request.
                                latestVeilAdapter.loadMoreFail();
                                loadFailed(requestPage);

                            }else{
                                // For any other code the no-data text appears only on page 0. Rows
                                // already shown stay, and load-more is turned off.
                                if (requestPage==0){
                                    if (tvNoData!=null){
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }

                                }

                                if (srlRecentAnnounce!=null){
                                    srlRecentAnnounce.finishRefresh(0);
                                    srlRecentAnnounce.finishLoadmore(0);
                                    srlRecentAnnounce.setLoadmoreFinished(true);
                                }

                            }


                            // Reached by every reply that was not stale, whatever its code.
                            DialogUtils.dissDialog();


                        }


                    });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Binding happens after the base class builds the root view. The unbinder is kept so
        // onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }



    @OnClick(R.id.tv_join_live)
    public void onViewClicked() {
          // The player gets the stream path and issue label from the last live-info reply. The
          // other extras are fixed playback flags.
          Intent intent=new Intent(getActivity(), MyLiveVideoActivity.class);
        intent.putExtra("videoPath",videoPath);
        intent.putExtra("liveName",liveName);
        intent.putExtra("mediaCodec",2);
        intent.putExtra("liveStreaming",1);
        intent.putExtra("cache",false);
        intent.putExtra("loop",false);
        intent.putExtra("video-data-callback",false);
        intent.putExtra("audio-data-callback",false);
        intent.putExtra("disable-log",false);
        intent.putExtra("start-pos",0);
        startActivity(intent);
    }

    /**
     * An inner, non-static class, so it can read goodsList and page and call loadGoodsInfo on the
     * fragment.
     */
    class NetworkChangeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The active network is read from the system service rather than from the broadcast's
            // extras.
            ConnectivityManager connectionManager = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo=connectionManager.getActiveNetworkInfo();
            if(networkInfo!=null&&networkInfo.isAvailable()){
                // Wi-Fi and mobile connections both reload page 0 when the list is empty. Other
                // network types do nothing.
                switch (networkInfo.getType()){
                    //WIFI
                    case ConnectivityManager.TYPE_WIFI:
                        if (goodsList.size()==0){
                            page=0;
                            goodsList.clear();
                            loadGoodsInfo(); }
                        break;
                    case ConnectivityManager.TYPE_MOBILE://MOBILE
                        if (goodsList.size()==0){
                            page=0;
                            goodsList.clear();
                            loadGoodsInfo(); }
                        break;
                    default:
                        break;
                }
            }else {
                // A toast is shown when no network is active or the active one is unavailable.
                UiUtils.showToast(context,"当前无网络连接");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver was registered on this activity in receiveNetworkChange, so it is
        // unregistered on the same activity before the views are unbound.
        getActivity().unregisterReceiver(networkChangeReceiver);
        unbinder.unbind();
    }
}
