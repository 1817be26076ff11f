/*
 * Runs the home screen of a goods listing: a two-column RecyclerView of goods with two header
 * views, one holding a banner, a scrolling marquee and four shortcut buttons, the other holding a
 * row of sort controls. loadSortGoods fills the banner and marquee from one POST request, and load
 * fetches goods pages through loadGoodsInfo, keyed by the page counter index and the sort code
 * selectedItem. A second copy of the sort row is pinned outside the list; the scroll listener
 * swaps it with the toolbar as the in-list copy passes the top. changeDisplay keeps both sort rows
 * highlighted alike. A connectivity receiver registered in initDatas and removed in onDestroyView
 * fills whichever content is still empty once a Wi-Fi or mobile connection is reported.
 */
package qmjx.bingde.com.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jakewharton.rxbinding.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.socks.library.KLog;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.activity.AllSurpriseActivity;
import qmjx.bingde.com.activity.LoggingActivity;
import qmjx.bingde.com.activity.MyMessageActivity;
import qmjx.bingde.com.activity.OtherPersonCenterActivity1;
import qmjx.bingde.com.activity.ScanActivity;
import qmjx.bingde.com.activity.SearchActivity;
import qmjx.bingde.com.activity.SmallSurpriseActivity;
import qmjx.bingde.com.activity.SurpriseDetailActivity;
import qmjx.bingde.com.activity.SurpriseHelpActivity;
import qmjx.bingde.com.activity.SurpriseShareActivity;
import qmjx.bingde.com.activity.WebActivity;
import qmjx.bingde.com.adapter.HomeGoodsAdapter;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.CommonGoods;
import qmjx.bingde.com.bean.GoodsClassify;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.GlideImageLoader;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

import rx.Observer;

/**
 * Fragment whose fields hold both copies of the sort controls, the paging and sorting state, and
 * header heights measured after layout; the click, scroll and refresh callbacks all read and
 * change this shared state on the main thread.
 */
public class HomeFragment extends BaseFragment {


    @BindView(R.id.scan)
    ImageView scan;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.message)
    ImageView message;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    /**
     * Pull-to-refresh and load-more container around rvHome; every load callback finishes its
     * refresh or load-more state, null-checked because the reply can arrive after the views are
     * unbound.
     */
    @BindView(R.id.srl_home)
    SmartRefreshLayout srlHome;
    @BindView(R.id.rv_home)
    RecyclerView rvHome;
    /**
     * These bound views (the ones suffixed 1) form the sort row in the fragment layout, pinned
     * above the list; the same ids inside headView1 are found separately into the unsuffixed
     * fields.
     */
    @BindView(R.id.tv_popularity)
    TextView tvPopularity1;
    @BindView(R.id.tv_recently)
    TextView tvRecently1;
    @BindView(R.id.tv_progress)
    TextView tvProgress1;
    @BindView(R.id.tv_required_number)
    TextView tvRequiredNumber1;
    @BindView(R.id.iv_required_number)
    ImageView ivRequiredNumber1;
    @BindView(R.id.ll_required_number)
    LinearLayout llRequiredNumber1;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition1;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private View headView;
    private Banner myBanner;
    private MarqueeView marqueeView;
    /**
     * Absolute banner image URLs, rebuilt on each successful category load in the same order as
     * index_sowing, so a banner position indexes both lists.
     */
    private List<String> imageUrls;
    /**
     * Marquee lines, one per index_horn entry in the same order, or a single fallback line when
     * the server sends none; the marquee click handler relies on that order.
     */
    private List<CharSequence> textLists;
    /**
     * Banner records from the last category reply; read by the banner click handler at the clicked
     * position.
     */
    private List<GoodsClassify.IndexSowingBean> index_sowing;
    /**
     * Marquee records from the last category reply; read by the marquee click handler at the
     * clicked position.
     */
    private List<GoodsClassify.IndexHornBean> index_horn;
    private int userId;
    /**
     * Reloaded in onResume; the value "-1" sends the message button to LoggingActivity instead of
     * MyMessageActivity.
     */
    private String userAuthkey;
    private TextView all_surprise;
    private TextView small_surprise;
    private TextView surprise_share;
    private TextView surprise_help;
    private boolean isFirst = true;
    private boolean isFirst1 = true;
    /**
     * Page number sent as "p". Zero means a fresh list; load more raises it before a request, and
     * failed requests lower it again so the same page is asked for next time.
     */
    private int index = 0;
    /**
     * Goods of the last successful page, kept only between the reply and its use in onResponse.
     */
    private List<CommonGoods.DealBean> beanList;
    /**
     * Every goods item loaded since the last reset; refresh and each sort change clear it before
     * reloading, and the receiver only fetches goods while it is empty.
     */
    private List<CommonGoods.DealBean> goodsList;
    private SPUtils spUser;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;
    private HomeGoodsAdapter homeGoodsAdapter;
    /**
     * Screen y of headView1, taken when a sort control is clicked and used to scroll the list.
     */
    private int height;
    private int height1;
    /**
     * Measured height of headView1, updated on each global layout; sets the scroll target in the
     * sort click handlers.
     */
    private int height2;
    /**
     * Measured height of the in-list sort row; half of it is the screen y at which the toolbar and
     * pinned sort row swap.
     */
    private int height3;
    /**
     * Sort controls inside headView1, found by id rather than bound, so they use the listener
     * field instead of onViewClicked.
     */
    private TextView tvPopularity;
    private TextView tvRecently;
    private TextView tvProgress;
    private LinearLayout llRequiredNumber;
    private ImageView ivRequiredNumber;
    private TextView tvRequiredNumber;
    /**
     * Both endpoints are fixed at construction from the Apn server base.
     */
    private String goodsClassifylUrl = Apn.SERVERURL + Apn.GOODSCLASSIFY;
    private String goodsDetailUrl = Apn.SERVERURL + Apn.GOODS;
    /**
     * Sort code sent as "sort": 0 popularity, 1 recently, 2 progress, 3 or 4 the two directions of
     * the required-number sort, with changeDisplay choosing between 3 and 4 from selectedUp.
     */
    private int selectedItem = 0;
    private LinearLayout llCondition;
    /**
     * Direction flag for the required-number sort, flipped on each click of that control; true
     * maps to sort code 4 with the up arrow, false to 3 with the down arrow.
     */
    private boolean selectedUp = true;
    /**
     * Latest screen y of headView1 during scrolling, compared with half of height3.
     */
    private int height4;


    /**
     * Supplies the fragment's root view from fragment_home with no parent, leaving attachment to
     * the caller.
     */
    @Override
    protected View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_home, null);

        return view;
    }

    /**
     * Builds the list with its two headers, looks up the header children, starts height
     * measurement, wires all listeners and kicks off the first loads. No goods request is made
     * here directly; the first page comes from NetworkChangeReceiver, whose connected branches
     * call loadGoodsInfo while goodsList is empty.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initDatas(View view) {
        // User id and auth key come from the user preferences file and are read again in onResume.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        imageUrls = new ArrayList<>();
        textLists = new ArrayList<>();
        goodsList = new ArrayList<>();
        // Two columns, so goods appear in pairs; GridLayoutManager is also a LinearLayoutManager,
        // which the scroll-state check relies on.
        GridLayoutManager layoutManager = new GridLayoutManager(MyApp.getContext(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHome.setLayoutManager(layoutManager);
        homeGoodsAdapter = new HomeGoodsAdapter();
        rvHome.setAdapter(homeGoodsAdapter);
        // The headers must be inflated and added before their children are looked up below, and
        // listner needs those children to be non-null.
        headView = View.inflate(getActivity(), R.layout.rv_home_head, null);
        headView1 = View.inflate(getActivity(), R.layout.rv_home_head1, null);
        // Headers are placed at indexes 1 and 2, putting the banner header above the sort-row
        // header at the top of the list.
        homeGoodsAdapter.addHeaderView(headView, 1);
        homeGoodsAdapter.addHeaderView(headView1, 2);
        myBanner = (Banner) headView.findViewById(R.id.my_banner);
        marqueeView = (MarqueeView) headView.findViewById(R.id.marqueeView);
        all_surprise = (TextView) headView.findViewById(R.id.btn_all_surprise);
        small_surprise = (TextView) headView.findViewById(R.id.btn_small_surprise);
        surprise_share = (TextView) headView.findViewById(R.id.btn_surprise_share);
        surprise_help = (TextView) headView.findViewById(R.id.btn_surprise_help);
        // Sort-row children come from headView1, not from the fragment layout, so they are
        // distinct from the bound fields with the same ids.
        llCondition = headView1.findViewById(R.id.ll_condition);
        tvPopularity = headView1.findViewById(R.id.tv_popularity);
        tvRecently = headView1.findViewById(R.id.tv_recently);
        tvProgress = headView1.findViewById(R.id.tv_progress);
        llRequiredNumber = headView1.findViewById(R.id.ll_required_number);
        ivRequiredNumber = headView1.findViewById(R.id.iv_required_number);
        tvRequiredNumber = headView1.findViewById(R.id.tv_required_number);
        // Heights are unknown until layout, so each is captured in a global-layout callback and
        // refreshed on every later layout pass; before the first pass they stay 0.
        ViewTreeObserver vto = headView.getViewTreeObserver();
        ViewTreeObserver vto1 = llCondition.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height1 = headView.getMeasuredHeight();
            }
        });
        // height3 feeds the scroll threshold, so it must be measured on the in-list sort row
        // itself.
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height3 = llCondition.getMeasuredHeight();
            }
        });
        ViewTreeObserver vto2 = headView1.getViewTreeObserver();
        // Records headView1's height on each layout pass reported through headView's observer.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height2 = headView1.getMeasuredHeight();
            }
        });
        // listner must run before changeDisplay and the loads so click and refresh handlers exist
        // before any data arrives; changeDisplay highlights popularity, the initial sort code 0.
        listner();
        changeDisplay();
        loadSortGoods();
        receiveNetworkChange();
        // The loading dialog is closed by every load() callback, by the offline branch of
        // loadGoodsInfo() and by NetworkChangeReceiver when there is no network.
        DialogUtils.LoadDialog(getActivity(), "加载中");
    }

    /**
     * Listens for connectivity broadcasts for the lifetime of the view; the matching unregister is
     * in onDestroyView, so both calls must stay paired with the view lifecycle.
     */
    private void receiveNetworkChange() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        getActivity().registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * Rereads the saved credentials on each resume so a login or logout done in another screen
     * changes where the message button leads.
     */
    @Override
    public void onResume() {
        super.onResume();
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Gate in front of load: when the network is down it closes the loading dialog and shows a
     * toast without touching index, so callers must undo any page change themselves.
     */
    private void loadGoodsInfo() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");

        } else {
            load();
        }

    }

    /**
     * Posts the current page and sort code and merges the reply into the adapter. Page 0 replaces
     * the adapter data, later pages append, and an empty page marks load-more as finished so
     * SmartRefresh stops asking.
     */
    private void load() {
        OkHttpUtils.post()
                .url(goodsDetailUrl)
                .addParams("p", "" + index)
                .addParams("sort", "" + selectedItem)
                .build().execute(new GenericsCallback<CommonGoods>(new JsonGenericsSerializator()) {
            @Override
            public void onError(final Call call, final Exception exception, final int i) {
                // A transport failure rolls index back so the next load more requests the same
                // page again; for example after index goes from 2 to 3 and fails, it returns to 2.
                KLog.i(exception);
                DialogUtils.dissDialog();
                if (index > 0) {
                    index--;
                }
                if (srlHome != null) {
                    srlHome.finishRefresh(0);
                    srlHome.finishLoadmore(0);
                }
            }

            // Runs when a parsed reply arrives; code 200 is data, 500 a server error, any other
            // code is treated as the end of the list.
            @Override
            public void onResponse(final CommonGoods responseJson, final int i) {
                if (responseJson.getCode() == 200) {
                    beanList = responseJson.getDeal();
                    if (beanList.size() > 0) {
                        // Zero means a refresh or a new sort, so the page replaces what was shown
                        // instead of being appended.
                        if (index == 0) {
                            homeGoodsAdapter.setNewData(beanList);
                        } else {
                            homeGoodsAdapter.addData(beanList);
                        }
                        // goodsList mirrors the adapter data, and the item click handler reads
                        // goods from the adapter data by position.
                        goodsList.addAll(beanList);
                        KLog.i(goodsList.toString());
                        homeGoodsAdapter.notifyDataSetChanged();
                        if (srlHome != null) {
                            srlHome.finishRefresh(0);
                            srlHome.finishLoadmore(0);
                            srlHome.setLoadmoreFinished(false);
                        }
                    } else {
                        // An empty first page still resets the adapter from goodsList, which
                        // callers cleared before reloading, so the old sort's items disappear.
                        if (index == 0) {
                            homeGoodsAdapter.setNewData(goodsList);
                            homeGoodsAdapter.notifyDataSetChanged();
                            if (srlHome != null) {
                                srlHome.finishRefresh(0);
                                srlHome.finishLoadmore(0);
                                srlHome.setLoadmoreFinished(true);
                            }

                        } else if (srlHome != null) {
                            srlHome.finishLoadmore(0);
                            srlHome.setLoadmoreFinished(true);
                        }

                    }

                } else if (responseJson.getCode() == 500) {
                    // Same rollback as onError so the failed page is retried, and the adapter's
                    // own load-more state is marked failed.
                    UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                    homeGoodsAdapter.loadMoreFail();
                    if (index > 0) {
                        index--;
                    }
                    if (srlHome != null) {
                        srlHome.finishRefresh(0);
                        srlHome.finishLoadmore(0);
                    }

                } else {
                    // Unknown codes end both refresh and paging.
                    if (srlHome != null) {
                        srlHome.finishRefresh(0);
                        srlHome.finishLoadmore(0);
                        srlHome.setLoadmoreFinished(true);
                    }

                }
                // Reached for every code so the loading dialog never stays open after a reply.
                DialogUtils.dissDialog();

            }
        });
    }

    /**
     * Fetches the banner and marquee content in one request. Offline it only shows a toast, and a
     * transport error is just logged, so empty lists remain and are retried by refresh or by the
     * connectivity receiver.
     */
    private void loadSortGoods() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils
                    .post()
                    .url(goodsClassifylUrl)
                    .build().execute(new GenericsCallback<GoodsClassify>(new JsonGenericsSerializator()) {
                @Override
                public void onError(final Call call, final Exception exception, final int i) {
                    KLog.i(exception);
                }

                @Override
                public void onResponse(final GoodsClassify responseJson, final int i) {
                    if (responseJson.getCode() == 200) {
                        // Both lists are cleared before refilling so repeated loads do not
                        // duplicate entries.
                        textLists.clear();
                        imageUrls.clear();
                        index_sowing = responseJson.getIndex_sowing();
                        if (index_sowing != null) {
                            for (int j = 0; j < index_sowing.size(); j++) {
                                // Sources containing "http" are used as given; others are treated
                                // as paths and prefixed with Apn.WEBURL.
                                if (index_sowing.get(j).getIw_src().contains("http")) {
                                    imageUrls.add(index_sowing.get(j).getIw_src());
                                } else {
                                    imageUrls.add(Apn.WEBURL + index_sowing.get(j).getIw_src());
                                }

                            }
                            // The banner is only configured and started when banner records exist,
                            // switching every 5000 ms.
                            myBanner.setImageLoader(new GlideImageLoader());
                            myBanner.setImages(imageUrls);
                            myBanner.setDelayTime(5000);
                            myBanner.start();
                        }

                        // Each marquee line is head_news, u_name, middle_news, d_name and
                        // tail_news joined, with nulls turned into empty strings by getS.
                        index_horn = responseJson.getIndex_horn();
                        if (index_horn != null) {
                            for (int j = 0; j < index_horn.size(); j++) {
                                String head_news = getS(index_horn.get(j).getHead_news());
                                String u_name = getS(index_horn.get(j).getU_name());
                                String middle_news = getS(index_horn.get(j).getMiddle_news());
                                String d_name = getS(index_horn.get(j).getD_name());
                                String tail_news = getS(index_horn.get(j).getTail_news());
                                String news = getS(head_news + u_name + middle_news + d_name + tail_news);
                                // The red span covers exactly the user name: with head_news "AB"
                                // and u_name "Tom" it starts at 2 and ends at 5.
                                int start = head_news.length();
                                SpannableString ss1 = new SpannableString(news);
                                ss1.setSpan(new ForegroundColorSpan(Color.RED), start, start + u_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textLists.add(ss1);

                            }

                        }
                        // With no marquee data a single built-in line is shown, the user-name part
                        // again red; its full text is what the marquee click handler checks to
                        // ignore clicks on it.
                        if (textLists.size() == 0) {
                            String head_news = "恭喜";
                            String u_name = "全民惊喜";
                            String middle_news = "震撼上线";
                            String news = getS(head_news + u_name + middle_news);
                            int start = head_news.length();
                            SpannableString ss1 = new SpannableString(news);
                            ss1.setSpan(new ForegroundColorSpan(Color.RED), start, start + u_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textLists.add(ss1);
                        }

                        // Shows the lines built above.
                        marqueeView.startWithList(textLists);
                    } else {
                        // Non-200 codes show the server message and leave banner and marquee as
                        // they were.
                        UiUtils.showToast(getActivity(), "" + responseJson.getMsg());
                    }

                }
            });

        }


    }

    /**
     * Maps null to an empty string so concatenation and length never see null.
     */
    private String getS(String text) {
        return text == null ? "" : text;
    }

    /**
     * Wires every user interaction of the home screen; it needs myBanner, marqueeView and the
     * header children already looked up in initDatas.
     */
    private void listner() {
        // Item clicks resolve the goods from the adapter at the clicked position and open its
        // detail page with page 0.
        rvHome.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                CommonGoods.DealBean goods = (CommonGoods.DealBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), SurpriseDetailActivity.class);
                intent.putExtra("goods", goods);
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        });
        // A banner with a URL opens in WebActivity; otherwise a nonzero a_id opens the detail page
        // with page 2, and a banner with neither does nothing.
        myBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (index_sowing.get(position).getIw_url() != null) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", index_sowing.get(position).getIw_url());
                    startActivity(intent);

                } else if (index_sowing.get(position).getA_id() != 0) {
                    int a_id = index_sowing.get(position).getA_id();
                    Intent intent = new Intent(context, SurpriseDetailActivity.class);
                    intent.putExtra("goodsAid", a_id);
                    intent.putExtra("page", 2);
                    startActivity(intent);
                }

            }
        });
        // Clicks map to index_horn at the same position because textLists was built in that order;
        // the fallback line has no record behind it, so it is ignored.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {

            @Override
            public void onItemClick(final int position, final TextView textView) {
                if ((textLists.size() == 1) && (textLists.get(0).toString().equals("恭喜全民惊喜震撼上线"))) {

                } else {
                    int u_id = index_horn.get(position).getU_id();
                    String head_icon = index_horn.get(position).getHead_icon();
                    String u_name = index_horn.get(position).getU_name();
                    Intent intent = new Intent(getActivity(), OtherPersonCenterActivity1.class);
                    intent.putExtra("u_id", u_id);
                    intent.putExtra("head_icon", head_icon);
                    intent.putExtra("user_name", u_name);
                    startActivity(intent);
                }

            }
        });
        // Swaps the toolbar and the pinned sort row as the in-list sort row crosses half its own
        // height from the top of the screen.
        rvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                       @Override
                                       public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                                           super.onScrolled(recyclerView, dx, dy);
                                           // location[1] is headView1's y on screen; with height3
                                           // = 80 the threshold is 40 pixels.
                                           int[] location = new int[2];
                                           headView1.getLocationOnScreen(location);
                                           height4 = location[1];
                                           // Scrolling back up with the header at or below the
                                           // threshold brings the toolbar back and hides the
                                           // pinned row.
                                           if (dy < 0) {
                                               if (height4 >= height3 / 2) {
                                                   toolbar.setVisibility(View.VISIBLE);
                                                   llCondition1.setVisibility(View.INVISIBLE);

                                               }
                                           } else if (dy > 0) {
                                               // Scrolling down with the header at or above the
                                               // threshold pins the sort row and hides the toolbar.
                                               if (height4 <= height3 / 2) {
                                                   llCondition1.setVisibility(View.VISIBLE);
                                                   toolbar.setVisibility(View.INVISIBLE);
                                               }
                                           }
                                       }

                                       @Override
                                       public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                                           RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                           if (layoutManager instanceof LinearLayoutManager) {
                                               LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                                               int lastItemPosition = linearManager.findLastVisibleItemPosition();
                                               int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                                               if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastItemPosition + 1) == homeGoodsAdapter.getItemCount()) {


                                               }
                                           }
                                       }
                                   }

        );
        // Refresh restarts from page 0 with a cleared goodsList and refetches banner and marquee
        // only when either list is empty; load more advances the page.
        srlHome.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {

                if (!NetworkUtils.isAvailable(MyApp.getContext())) {
                    UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
                    srlHome.finishRefresh(true);
                } else {
                    // Banner and marquee are only refetched when missing, so a normal refresh
                    // reloads goods alone.
                    if ((imageUrls.size() == 0) || (textLists.size() == 0)) {
                        loadSortGoods();
                    }
                    index = 0;
                    goodsList.clear();
                    loadGoodsInfo();
                }
            }

            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                if (!NetworkUtils.isAvailable(MyApp.getContext())) {
                    UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
                    srlHome.finishLoadmore(0);
                    return;
                }
                // Raised before the request; load lowers it again if the request fails.
                index++;
                loadGoodsInfo();

            }


        });
        // The in-list sort controls use the listener field; their pinned copies are handled by
        // onViewClicked.
        tvPopularity.setOnClickListener(listener);
        tvRecently.setOnClickListener(listener);
        tvProgress.setOnClickListener(listener);
        llRequiredNumber.setOnClickListener(listener);
        // throttleFirst passes the first click and drops others for 2 seconds, so a double tap
        // opens the screen once; the same holds for the three shortcuts below.
        RxView.clicks(all_surprise).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                KLog.i("onCompleted");
            }

            @Override
            public void onError(final Throwable e) {

            }

            @Override
            public void onNext(final Object o) {
                startActivity(new Intent(getActivity(), AllSurpriseActivity.class));
            }
        });
        RxView.clicks(small_surprise).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                KLog.i("onCompleted");
            }

            @Override
            public void onError(final Throwable e) {

            }

            @Override
            public void onNext(final Object o) {
                startActivity(new Intent(getActivity(), SmallSurpriseActivity.class));
            }
        });
        RxView.clicks(surprise_share).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                KLog.i("onCompleted");
            }

            @Override
            public void onError(final Throwable e) {

            }

            @Override
            public void onNext(final Object o) {
                startActivity(new Intent(getActivity(), SurpriseShareActivity.class));
            }
        });
        RxView.clicks(surprise_help).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                KLog.i("onCompleted");
            }

            @Override
            public void onError(final Throwable e) {

            }

            @Override
            public void onNext(final Object o) {
                startActivity(new Intent(getActivity(), SurpriseHelpActivity.class));
            }
        });
    }

    /**
     * Handles the sort controls inside headView1 exactly like the matching cases of onViewClicked:
     * reset to page 0, set the sort code, scroll the header toward the top when enough goods are
     * shown, redraw both sort rows, clear goodsList and reload.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Sort code 0; the other cases differ only in the code they set.
                case R.id.tv_popularity:
                    index = 0;
                    selectedItem = 0;
                    KLog.i("lanyu", goodsList.size() + "");
                    // The scroll is only attempted when more than four goods are loaded, which is
                    // more than two rows in the two-column grid.
                    if (goodsList.size() > 4) {
                        toolbar.setVisibility(View.GONE);
                        llCondition1.setVisibility(View.VISIBLE);
                        int[] location = new int[2];
                        headView1.getLocationOnScreen(location);
                        height = location[1];
                        // When the header sits lower than its own height, the list scrolls so the
                        // header ends near 1.5 header heights from the top: with y = 900 and
                        // height2 = 200 it scrolls by 900 - 300 = 600.
                        if (height > height2) {
                            rvHome.scrollBy(0, height - (height2 / 2) * 3);
                        }
                    }
                    KLog.i("lanyu", "height:" + height + "===height2:" + height2);
                    // Must run before loadGoodsInfo, because for the required-number sort it turns
                    // code 3 into 4 when selectedUp is true, and load sends the resulting code.
                    changeDisplay();
                    // Cleared so the page-0 reply replaces the list rather than adding to the old
                    // sort's items.
                    goodsList.clear();
                    loadGoodsInfo();

                    break;
                case R.id.tv_recently:
                    index = 0;
                    selectedItem = 1;
                    if (goodsList.size() > 4) {
                        toolbar.setVisibility(View.GONE);
                        llCondition1.setVisibility(View.VISIBLE);
                        int[] location = new int[2];
                        headView1.getLocationOnScreen(location);
                        height = location[1];
                        if (height > height2) {
                            rvHome.scrollBy(0, height - (height2 / 2) * 3);
                        }
                    }
                    KLog.i("lanyu", "height:" + height + "===height2:" + height2);
                    changeDisplay();
                    goodsList.clear();
                    loadGoodsInfo();

                    break;
                case R.id.tv_progress:
                    index = 0;
                    selectedItem = 2;
                    if (goodsList.size() > 4) {
                        toolbar.setVisibility(View.GONE);
                        llCondition1.setVisibility(View.VISIBLE);
                        int[] location = new int[2];
                        headView1.getLocationOnScreen(location);
                        height = location[1];
                        if (height > height2) {
                            rvHome.scrollBy(0, height - (height2 / 2) * 3);
                        }
                    }
                    KLog.i("lanyu", "height:" + height + "===height2:" + height2);
                    changeDisplay();
                    goodsList.clear();
                    loadGoodsInfo();

                    break;
                case R.id.ll_required_number:
                    index = 0;
                    selectedItem = 3;
                    // Each click reverses the direction; starting from true, the first click
                    // yields false and sort code 3, the second true and code 4.
                    selectedUp = !selectedUp;
                    if (goodsList.size() > 4) {
                        toolbar.setVisibility(View.GONE);
                        llCondition1.setVisibility(View.VISIBLE);
                        int[] location = new int[2];
                        headView1.getLocationOnScreen(location);
                        height = location[1];
                        if (height > height2) {
                            rvHome.scrollBy(0, height - (height2 / 2) * 3);
                        }
                    }
                    changeDisplay();
                    goodsList.clear();
                    loadGoodsInfo();
                    break;

            }
        }
    };
    /**
     * Second list header holding the in-list sort row; its screen position drives both the scroll
     * swap and the sort-click scroll.
     */
    private View headView1;

    /**
     * Resets both sort rows to white text and no background, then highlights the control matching
     * selectedItem in red with the shape_search background. For the required-number sort it also
     * settles selectedItem to 4 when selectedUp is true or 3 when false and shows the matching
     * arrow.
     */
    private void changeDisplay() {
        // The in-list row is redrawn first.
        tvPopularity.setBackground(null);
        tvPopularity.setTextColor(Color.parseColor("#ffffff"));
        tvRecently.setBackground(null);
        tvRecently.setTextColor(Color.parseColor("#ffffff"));
        tvProgress.setBackground(null);
        tvProgress.setTextColor(Color.parseColor("#ffffff"));
        llRequiredNumber.setBackground(null);
        tvRequiredNumber.setTextColor(Color.parseColor("#ffffff"));
        ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.normal_arrow));
        // Only one branch runs, so exactly one control per row is highlighted for codes 0 to 4.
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
            // Code 3 arrives here straight from a click and is rewritten from selectedUp, so the
            // code sent to the server always follows the arrow shown.
            llRequiredNumber.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvRequiredNumber.setTextColor(Color.parseColor("#ff0000"));
            if (selectedUp) {
                selectedItem = 4;
                ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.up_arrow));
            } else {
                selectedItem = 3;
                ivRequiredNumber.setBackground(getResources().getDrawable(R.drawable.down_arrow));
            }
        } else if (selectedItem == 4) {
            // Code 4 is handled the same way so a second pass, or the pinned row below, reaches
            // the same result.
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

        // The pinned row repeats the same steps; since selectedItem was already settled above,
        // both rows end up showing the same direction.
        tvPopularity1.setBackground(null);
        tvPopularity1.setTextColor(Color.parseColor("#ffffff"));
        tvRecently1.setBackground(null);
        tvRecently1.setTextColor(Color.parseColor("#ffffff"));
        tvProgress1.setBackground(null);
        tvProgress1.setTextColor(Color.parseColor("#ffffff"));
        llRequiredNumber1.setBackground(null);
        tvRequiredNumber1.setTextColor(Color.parseColor("#ffffff"));
        ivRequiredNumber1.setBackground(getResources().getDrawable(R.drawable.normal_arrow));
        if (selectedItem == 0) {
            tvPopularity1.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvPopularity1.setTextColor(Color.parseColor("#ff0000"));
        } else if (selectedItem == 1) {
            tvRecently1.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvRecently1.setTextColor(Color.parseColor("#ff0000"));
        } else if (selectedItem == 2) {
            tvProgress1.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvProgress1.setTextColor(Color.parseColor("#ff0000"));
        } else if (selectedItem == 3) {
            llRequiredNumber1.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvRequiredNumber1.setTextColor(Color.parseColor("#ff0000"));
            if (selectedUp) {
                selectedItem = 4;
                ivRequiredNumber1.setBackground(getResources().getDrawable(R.drawable.up_arrow));
            } else {
                selectedItem = 3;
                ivRequiredNumber1.setBackground(getResources().getDrawable(R.drawable.down_arrow));
            }
        } else if (selectedItem == 4) {
            llRequiredNumber1.setBackground(getResources().getDrawable(R.drawable.shape_search));
            tvRequiredNumber1.setTextColor(Color.parseColor("#ff0000"));
            if (selectedUp) {
                selectedItem = 4;
                ivRequiredNumber1.setBackground(getResources().getDrawable(R.drawable.up_arrow));
            } else {
                selectedItem = 3;
                ivRequiredNumber1.setBackground(getResources().getDrawable(R.drawable.down_arrow));
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Undoes the registrations made for the view: the receiver from receiveNetworkChange and the
     * ButterKnife bindings.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with registration in initDatas; a second unregister of the same
        // receiver would throw.
        getActivity().unregisterReceiver(networkChangeReceiver);
        unbinder.unbind();
    }

    /**
     * Receives the result of the camera request made in onViewClicked with request code 1.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        switch (requestCode) {
            // The scan screen opens only if the camera permission was granted; an empty result
            // array counts as denied.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getActivity(), ScanActivity.class));
                } else {
                    UiUtils.showToast(context, "没有获得拍照权限，不能使用该功能！");
                }
                break;
            default:
                break;
        }


    }

    /**
     * Handles clicks on the bound views of the fragment layout: the pinned sort row, which repeats
     * the sort logic of the listener field, plus search, scan and messages.
     */
    @OnClick({R.id.tv_popularity, R.id.tv_recently, R.id.tv_progress, R.id.ll_required_number, R.id.ll_search, R.id.ll_scan, R.id.ll_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_popularity:
                index = 0;
                selectedItem = 0;
                // Same scroll rule as in the listener field: only with more than four goods, and
                // only when the header sits below height2.
                if (goodsList.size() > 4) {
                    toolbar.setVisibility(View.GONE);
                    llCondition1.setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    headView1.getLocationOnScreen(location);
                    height = location[1];
                    if (height > height2) {
                        rvHome.scrollBy(0, height - (height2 / 2) * 3);
                    }
                }
                KLog.i("lanyu", "height:" + height + "===height2:" + height2);
                changeDisplay();
                goodsList.clear();
                loadGoodsInfo();

                break;
            case R.id.tv_recently:
                index = 0;
                selectedItem = 1;
                if (goodsList.size() > 4) {
                    toolbar.setVisibility(View.GONE);
                    llCondition1.setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    headView1.getLocationOnScreen(location);
                    height = location[1];
                    if (height > height2) {
                        rvHome.scrollBy(0, height - (height2 / 2) * 3);
                    }
                }
                KLog.i("lanyu", "height:" + height + "===height2:" + height2);
                changeDisplay();
                goodsList.clear();
                loadGoodsInfo();

                break;
            case R.id.tv_progress:
                index = 0;
                selectedItem = 2;
                if (goodsList.size() > 4) {
                    toolbar.setVisibility(View.GONE);
                    llCondition1.setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    headView1.getLocationOnScreen(location);
                    height = location[1];
                    if (height > height2) {
                        rvHome.scrollBy(0, height - (height2 / 2) * 3);
                    }
                }
                KLog.i("lanyu", "height:" + height + "===height2:" + height2);
                changeDisplay();
                goodsList.clear();
                loadGoodsInfo();

                break;
            case R.id.ll_required_number:
                index = 0;
                selectedItem = 3;
                // Flips the direction before changeDisplay converts it into sort code 3 or 4.
                selectedUp = !selectedUp;
                if (goodsList.size() > 4) {
                    toolbar.setVisibility(View.GONE);
                    llCondition1.setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    headView1.getLocationOnScreen(location);
                    height = location[1];
                    if (height > height2) {
                        rvHome.scrollBy(0, height - (height2 / 2) * 3);
                    }
                }
                KLog.i("lanyu", "height:" + height + "===height2:" + height2);
                changeDisplay();
                goodsList.clear();
                loadGoodsInfo();
                break;
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.ll_scan:
                // From Android M on the camera permission is checked at runtime and requested with
                // code 1 when missing; older versions open the scanner directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                1);
                    } else {
                        startActivity(new Intent(getActivity(), ScanActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), ScanActivity.class));
                }
                break;
            case R.id.ll_message:
                // Compares against the auth key reread in onResume; "-1" leads to the login
                // screen.
                if (!userAuthkey.equals("-1")) {
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                } else {
                    startActivity(new Intent(context, LoggingActivity.class));
                }
                break;
        }
    }

    /**
     * Reacts to connectivity broadcasts by filling whatever is still empty once a connection is
     * available, and closes the loading dialog when there is none.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // the active network info is null when there is no connection, e.g. in airplane mode
            ConnectivityManager connectionManager = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            // Both a non-null network and isAvailable are required before any request is made.
            if (networkInfo != null && networkInfo.isAvailable()) {
                // Wi-Fi and mobile data are handled identically; other network types trigger
                // nothing.
                switch (networkInfo.getType()) {
                    //WiFi
                    case ConnectivityManager.TYPE_WIFI:
                        // We now have NET.
                        if ((imageUrls.size() == 0) || (textLists.size() == 0)) {
                            // Banner and marquee are fetched only when either list is still empty,
                            // so reconnects do not reload them needlessly.
                            loadSortGoods();
                        }
                        // Goods are fetched only when nothing is loaded yet, which is how the
                        // first page is requested after initDatas, with index and selectedItem at
                        // their current values.
                        if (goodsList.size() == 0) {
                            goodsList.clear();
                            loadGoodsInfo();
                        }
                        break;
                    //mobile data
                    case ConnectivityManager.TYPE_MOBILE:
                        // We now have NET
                        if ((imageUrls.size() == 0) || (textLists.size() == 0)) {
                            loadSortGoods();
                        }
                        if (goodsList.size() == 0) {
                            goodsList.clear();
                            loadGoodsInfo();
                        }
                        break;
                    // Other connection types change nothing and leave the loading dialog open.
                    default:
                        break;

                }
            } else {
                // Without a connection the dialog opened in initDatas is closed and a toast
                // explains why nothing loads.
                DialogUtils.dissDialog();
                UiUtils.showToast(context, "当前无网络连接");
            }

        }


    }


}
