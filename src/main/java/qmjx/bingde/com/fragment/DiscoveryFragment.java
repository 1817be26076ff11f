/*
 * Shows a paged feed of user posts with images, likes and comment counts, plus a bottom dialog for
 * reading and adding comments on one post. The feed starts empty and is filled from page 0 by the
 * connectivity receiver registered in initDatas, by onResume when Apn.ISREFRESH is set, or by
 * pull-to-refresh. Load-more raises page, and loadDiscoveryInfo appends that page to beanList. Row
 * taps index beanList by adapter position to open a profile, a photo viewer or the comment dialog,
 * or to flip a like at once before likesOrNot confirms it with the server. The comment dialog
 * pages by a cursor held in index, and addComments relies on the s_id and pos fields set when the
 * dialog was opened.
 */
package qmjx.bingde.com.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.activity.LoggingActivity;
import qmjx.bingde.com.activity.OtherPersonCenterActivity;
import qmjx.bingde.com.activity.selectPhotoActivity;
import qmjx.bingde.com.adapter.CommentAdapter;
import qmjx.bingde.com.adapter.DiscoveryAdapter;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.CommentBean;
import qmjx.bingde.com.bean.DiscoveryBean;
import qmjx.bingde.com.bean.PhotoInfo;
import qmjx.bingde.com.bean.UpdateIDcardPic;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.KeyboardListenRelativeLayout;

/**
 * @desc: 发现页面
 */

public class DiscoveryFragment extends BaseFragment {


    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.rv_discovery)
    RecyclerView rvDiscovery;
    /**
     * Set in onCreateView and released in onDestroyView. Once released, ButterKnife nulls the
     * bound view fields, which is why late network callbacks test srlDiscovery and tvNoData for
     * null.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.srl_discovery)
    SmartRefreshLayout srlDiscovery;
    @BindView(R.id.keyboardRelativeLayout)
    KeyboardListenRelativeLayout keyboardRelativeLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_tittle)
    RelativeLayout rlTittle;

    /**
     * Zero-based server page sent as p_num. onLoadmore raises it before the request, and failure
     * paths lower it again so a retry asks for the same page; it never drops below 0.
     */
    private int page = 0; //起始页
    private DiscoveryAdapter discoveryAdapter;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;
    private SPUtils spUser;
    /**
     * userId and userAuthkey are read again in onResume, so a login finished in LoggingActivity
     * takes effect when the fragment returns. An authkey of "-1" is treated as logged out by the
     * publish and like handlers.
     */
    private int userId;
    private String userAuthkey;
    /**
     * A page-0 response replaces this reference with the server's list, and later pages are
     * appended to it. clear() on refresh acts on whichever list is current.
     */
    private List<DiscoveryBean.SpeechBean> beanList;
    /**
     * The comment dialog; a new one is built on each open, and the close button dismisses it
     * through btnlistener.
     */
    private Dialog mCameraDialog;
    /**
     * These dialog views are looked up again each time disPlayCommentDialog runs. They stay null
     * until the first open, which the keyboard listener checks before moving rlComment.
     */
    private RecyclerView rvComment;
    private CommentAdapter commentAdapter;
    private EditText etComment;
    private TextView tvCommentPub;
    private RelativeLayout rlComment;
    private SmartRefreshLayout srlComment;
    private String commentContent;
    /**
     * Gathers every comment page loaded in the dialog; in this class it is read only by a log
     * line.
     */
    private List<CommentBean.MessageBean> commentBeanList;
    private String urlShowSunborn = Apn.SERVERURL + Apn.SHOWSUNBORN; //显示晒单接口
    private String urlSeeSpeech = Apn.SERVERURL + Apn.SEESPEECH; //显示评论列表接口
    private String urlSunbornLikes = Apn.SERVERURL1 + Apn.SUNBORNLIKES; //点赞或取消点赞接口
    private String urlAddComments = Apn.SERVERURL1 + Apn.ADDCOMMENTS; //添加评论接口
    /**
     * Shared buffer for the image-viewer cases. It is cleared at the start of every row click,
     * then filled with full image URLs and passed into PhotoInfo.
     */
    private List<String> photoList = new ArrayList<>();
    /**
     * Comment-paging cursor sent as i_num. 0 asks for the first page; after a non-empty page it
     * holds the ss_id of that page's last comment.
     */
    private int index = 0;
    /**
     * Row index of the post whose comment dialog is open; addComments uses it to raise that row's
     * comment count.
     */
    private int pos;
    /**
     * Id of the post whose comment dialog is open. addComments and the dialog's refresh and
     * load-more listeners read this field, so it must be set before the dialog opens.
     */
    private int s_id;
    /**
     * Pixel height removed from the keyboard height before rlComment is moved up.
     */
    private int statusBarHeight;

    @Override
    protected View initView() {
        // Inflated without a parent. The bound fields are filled later, when onCreateView binds
        // ButterKnife to the root view.
        View view = View.inflate(getContext(), R.layout.fragment_discovery, null);
        return view;
    }

    /**
     * Reads bound views, so it depends on ButterKnife having bound them in onCreateView. It only
     * prepares an empty list and shows the loading dialog. The first request comes from the
     * connectivity receiver or from onResume.
     */
    @Override
    protected void initDatas(View v) {
        tvTitle.setText("晒单分享");
        // Credentials come from the user preference store. Every request below sends them together
        // with the device id from DeviceUtils.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        beanList = new ArrayList<>();
        // Created with no data; loadDiscoveryInfo gives it beanList through setNewData.
        discoveryAdapter = new DiscoveryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDiscovery.setLayoutManager(layoutManager);
        rvDiscovery.setAdapter(discoveryAdapter);

        // This dialog stays up until a loadDiscoveryInfo callback, its offline branch, or the
        // receiver's no-network branch calls dissDialog.
        DialogUtils.LoadDialog(getActivity(), "加载中");

        initListner();

        // Must run after beanList is created, because the receiver reads beanList.size().
        receiveNetworkChange();
    }

    //监听网络变化
    private void receiveNetworkChange() {
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current network
        // state at once. With beanList still empty, that triggers the first feed load. The
        // matching unregister is in onDestroyView.
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        getActivity().registerReceiver(networkChangeReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Apn.ISREFRESH is a static flag set outside this class. Clearing it before loading means each
     * time it is set produces one reload from page 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        KLog.i("onResume");
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        if (Apn.ISREFRESH) {
            Apn.ISREFRESH = false;
            page = 0;
            beanList.clear();
            // Telling the adapter before the request keeps the list from showing rows that are no
            // longer in beanList.
            discoveryAdapter.notifyDataSetChanged();
            loadDiscoveryInfo();
        }
    }

    //加载发现页面数据
    private void loadDiscoveryInfo() {
        // When offline, the loading dialog is closed and any running refresh animation is ended
        // after a 1000 ms delay. No request is made, and page is left unchanged.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            if (srlDiscovery.isRefreshing()) {
                srlDiscovery.finishRefresh(1000);
            }
        } else {
            // Posts the user fields and p_num=page, and parses the reply into DiscoveryBean
            // through JsonGenericsSerializator.
            OkHttpUtils
                    .post()
                    .url(urlShowSunborn)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("p_num", "" + page)
                    .build()
                    .execute(new GenericsCallback<DiscoveryBean>(new JsonGenericsSerializator()) {

                        @Override
                        public void onError(okhttp3.Call call, Exception e, int i) {
                            KLog.i(e);
                            // Rolls back the increment made by onLoadmore. For example, a failed
                            // page 2 returns page to 1, so the next load-more asks for 2 again.
                            if (page > 0) {
                                page--;
                            }
                            // The view may already be unbound when a late reply arrives, hence the
                            // null check. Both finish calls are made because it is not known
                            // whether refresh or load-more started the request.
                            if (srlDiscovery != null) {
                                srlDiscovery.finishRefresh(0);
                                srlDiscovery.finishLoadmore(0);
                            }
                            DialogUtils.dissDialog();
                        }


                        @Override
                        public void onResponse(DiscoveryBean responseJson, int i) {
                            if (responseJson.getCode() == 200) { //成功
                                if (tvNoData != null) {
                                    tvNoData.setVisibility(View.GONE);
                                }
                                List<DiscoveryBean.SpeechBean> speechBeanList = responseJson.getSpeech();
                                // An empty page 0 marks the feed as fully loaded. An empty later
                                // page ends load-more and marks paging done.
                                if (speechBeanList.size() > 0) {
                                    if (page == 0) {
                                        // Page 0 replaces the whole list, so a refresh drops rows
                                        // from the earlier session; later pages extend it.
                                        beanList = speechBeanList;
                                    } else {
                                        beanList.addAll(speechBeanList);
                                    }
                                    discoveryAdapter.setNewData(beanList);
                                    discoveryAdapter.notifyDataSetChanged();
                                    if (srlDiscovery != null) {
                                        srlDiscovery.finishRefresh(0);
                                        srlDiscovery.finishLoadmore(0);
                                        // Re-enables load-more in case an earlier empty page had
                                        // switched it off.
                                        srlDiscovery.setLoadmoreFinished(false);
                                    }

                                } else {
                                    if (page == 0) {//判断是否有数据
                                        if (srlDiscovery != null) {
                                            srlDiscovery.finishRefresh(0);
                                            srlDiscovery.finishLoadmore(0);
                                            srlDiscovery.setLoadmoreFinished(true);
                                        }
                                    } else if (srlDiscovery != null) {
                                        srlDiscovery.finishLoadmore(0);
                                        srlDiscovery.setLoadmoreFinished(true);
                                    }
                                }
                            } else if (responseJson.getCode() == 500) {
                                UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                                // loadMoreFail belongs to the adapter's own load-more state, which
                                // is separate from the SmartRefreshLayout finish calls below.
                                discoveryAdapter.loadMoreFail();
                                // As in onError, the failed page number is undone so a retry asks
                                // for it again.
                                if (page > 0) {
                                    page--;
                                }
                                if (srlDiscovery != null) {
                                    srlDiscovery.finishRefresh(0);
                                    srlDiscovery.finishLoadmore(0);
                                }
                            } else {
                                // Any code other than 200 or 500 on the first page shows the
                                // no-data text. On any page it stops further load-more.
                                if (page == 0) {
                                    if (tvNoData != null) {
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (srlDiscovery != null) {
                                    srlDiscovery.finishRefresh(0);
                                    srlDiscovery.finishLoadmore(0);
                                    srlDiscovery.setLoadmoreFinished(true);
                                }
                            }
                            // Reached on every response path, so the loading dialog from initDatas
                            // or disPlayCommentList is closed.
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    /**
     * Shared by the comment dialog's close and publish buttons, which are wired to it in
     * disPlayCommentDialog.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_comment_pub: //发表评论
                    // An authkey of "-1" sends the user to the login screen instead of posting.
                    // The trimmed text is checked again here even though the text watcher greys
                    // out the button.
                    if (!userAuthkey.equals("-1")) {
                        String s = etComment.getText().toString().trim();
                        if (TextUtils.isEmpty(s)) {
                            UiUtils.showToast(MyApp.getContext(), "请先填写评论内容");
                        } else {
                            // addComments posts to the post id kept in the s_id field, so it
                            // targets the post whose dialog is open.
                            addComments(s);
                        }
                    } else {
                        startActivity(new Intent(context, LoggingActivity.class));
                    }
                    break;

                case R.id.iv_close:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
            }
        }
    };

    private void initListner() {
        // One listener handles every clickable child of a feed row. position indexes beanList
        // directly, which assumes the adapter shows beanList in the same order.
        rvDiscovery.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Cleared before the switch so each image tap builds its viewer list from only the
                // tapped post's images.
                photoList.clear();
                switch (view.getId()) {
                    case R.id.tv_name: //用户名
                        int u_id = beanList.get(position).getU_id();
                        Intent intent = new Intent(getActivity(), OtherPersonCenterActivity.class);
                        intent.putExtra("u_id", u_id);
                        startActivity(intent);
                        break;
                    case R.id.iv_avator: //头像
                        int u_id1 = beanList.get(position).getU_id();
                        String head_icon = beanList.get(position).getHead_icon();
                        String user_name = beanList.get(position).getUser_name();
                        Intent intent1 = new Intent(getActivity(), OtherPersonCenterActivity.class);
                        intent1.putExtra("u_id", u_id1);
                        intent1.putExtra("head_icon", head_icon);
                        intent1.putExtra("user_name", user_name);
                        startActivity(intent1);
                        break;

                    // The image cases differ only in the first PhotoInfo argument, which is the
                    // last digit of the view id minus one. For example, iv_comment_4_3 passes 2
                    // and iv_comment_6_6 passes 5. Each relative image path gets Apn.WEBURL in
                    // front, and the count passed is photoList.size().
                    case R.id.iv_comment_1: //查看图片
                        List<String> imgs = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs.get(i));
                        }
                        Intent intent3 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo = new PhotoInfo(0, photoList.size(), photoList);
                        intent3.putExtra("info", photoInfo);
                        startActivity(intent3);
                        break;
                    case R.id.iv_comment_2_1: //查看图片
                        List<String> imgs1 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs1.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs1.get(i));
                        }
                        Intent intent5 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo1 = new PhotoInfo(0, photoList.size(), photoList);
                        intent5.putExtra("info", photoInfo1);
                        startActivity(intent5);
                        break;
                    case R.id.iv_comment_2_2: //查看图片
                        List<String> imgs2 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs2.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs2.get(i));
                        }
                        Intent intent6 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo2 = new PhotoInfo(1, photoList.size(), photoList);
                        intent6.putExtra("info", photoInfo2);
                        startActivity(intent6);
                        break;

                    case R.id.iv_comment_3_1: //查看图片
                        List<String> imgs3 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs3.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs3.get(i));
                        }
                        Intent intent7 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo3 = new PhotoInfo(0, photoList.size(), photoList);
                        intent7.putExtra("info", photoInfo3);
                        startActivity(intent7);
                        break;
                    case R.id.iv_comment_3_2: //查看图片
                        List<String> imgs4 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs4.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs4.get(i));
                        }
                        Intent intent8 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo4 = new PhotoInfo(1, photoList.size(), photoList);
                        intent8.putExtra("info", photoInfo4);
                        startActivity(intent8);
                        break;
                    case R.id.iv_comment_3_3: //查看图片
                        List<String> imgs5 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs5.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs5.get(i));
                        }
                        Intent intent9 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo5 = new PhotoInfo(2, photoList.size(), photoList);
                        intent9.putExtra("info", photoInfo5);
                        startActivity(intent9);
                        break;

                    case R.id.iv_comment_4_1: //查看图片
                        List<String> imgs6 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs6.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs6.get(i));
                        }
                        Intent intent10 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo6 = new PhotoInfo(0, photoList.size(), photoList);
                        intent10.putExtra("info", photoInfo6);
                        startActivity(intent10);
                        break;
                    case R.id.iv_comment_4_2: //查看图片
                        List<String> imgs7 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs7.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs7.get(i));
                        }
                        Intent intent11 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo7 = new PhotoInfo(1, photoList.size(), photoList);
                        intent11.putExtra("info", photoInfo7);
                        startActivity(intent11);
                        break;
                    case R.id.iv_comment_4_3: //查看图片
                        List<String> imgs8 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs8.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs8.get(i));
                        }
                        Intent intent12 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo8 = new PhotoInfo(2, photoList.size(), photoList);
                        intent12.putExtra("info", photoInfo8);
                        startActivity(intent12);
                        break;
                    case R.id.iv_comment_4_4: //查看图片
                        List<String> imgs9 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs9.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs9.get(i));
                        }
                        Intent intent13 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo9 = new PhotoInfo(3, photoList.size(), photoList);
                        intent13.putExtra("info", photoInfo9);
                        startActivity(intent13);
                        break;

                    case R.id.iv_comment_5_1: //查看图片
                        List<String> imgs10 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs10.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs10.get(i));
                        }
                        Intent intent14 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo10 = new PhotoInfo(0, photoList.size(), photoList);
                        intent14.putExtra("info", photoInfo10);
                        startActivity(intent14);
                        break;
                    case R.id.iv_comment_5_2: //查看图片
                        List<String> imgs11 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs11.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs11.get(i));
                        }
                        Intent intent15 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo11 = new PhotoInfo(1, photoList.size(), photoList);
                        intent15.putExtra("info", photoInfo11);
                        startActivity(intent15);
                        break;
                    case R.id.iv_comment_5_3: //查看图片
                        List<String> imgs12 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs12.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs12.get(i));
                        }
                        Intent intent16 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo12 = new PhotoInfo(2, photoList.size(), photoList);
                        intent16.putExtra("info", photoInfo12);
                        startActivity(intent16);
                        break;
                    case R.id.iv_comment_5_4: //查看图片
                        List<String> imgs13 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs13.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs13.get(i));
                        }
                        Intent intent17 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo13 = new PhotoInfo(3, photoList.size(), photoList);
                        intent17.putExtra("info", photoInfo13);
                        startActivity(intent17);
                        break;
                    case R.id.iv_comment_5_5: //查看图片
                        List<String> imgs14 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs14.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs14.get(i));
                        }
                        Intent intent18 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo14 = new PhotoInfo(4, photoList.size(), photoList);
                        intent18.putExtra("info", photoInfo14);
                        startActivity(intent18);
                        break;

                    case R.id.iv_comment_6_1: //查看图片
                        List<String> imgs15 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs15.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs15.get(i));
                        }
                        Intent intent19 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo15 = new PhotoInfo(0, photoList.size(), photoList);
                        intent19.putExtra("info", photoInfo15);
                        startActivity(intent19);
                        break;
                    case R.id.iv_comment_6_2: //查看图片
                        List<String> imgs16 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs16.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs16.get(i));
                        }
                        Intent intent20 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo16 = new PhotoInfo(1, photoList.size(), photoList);
                        intent20.putExtra("info", photoInfo16);
                        startActivity(intent20);
                        break;
                    case R.id.iv_comment_6_3: //查看图片
                        List<String> imgs17 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs17.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs17.get(i));
                        }
                        Intent intent21 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo17 = new PhotoInfo(2, photoList.size(), photoList);
                        intent21.putExtra("info", photoInfo17);
                        startActivity(intent21);
                        break;
                    case R.id.iv_comment_6_4: //查看图片
                        List<String> imgs18 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs18.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs18.get(i));
                        }
                        Intent intent22 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo18 = new PhotoInfo(3, photoList.size(), photoList);
                        intent22.putExtra("info", photoInfo18);
                        startActivity(intent22);
                        break;
                    case R.id.iv_comment_6_5: //查看图片
                        List<String> imgs19 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs19.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs19.get(i));
                        }
                        Intent intent23 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo19 = new PhotoInfo(4, photoList.size(), photoList);
                        intent23.putExtra("info", photoInfo19);
                        startActivity(intent23);
                        break;
                    case R.id.iv_comment_6_6: //查看图片
                        List<String> imgs20 = beanList.get(position).getImgs();
                        for (int i = 0; i < imgs20.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs20.get(i));
                        }
                        Intent intent24 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo20 = new PhotoInfo(5, photoList.size(), photoList);
                        intent24.putExtra("info", photoInfo20);
                        startActivity(intent24);
                        break;

                    // pos and s_id are stored in fields before the dialog opens, because
                    // addComments and the dialog's paging listeners read them later, outside this
                    // click.
                    case R.id.ll_comment: //评论
                        pos = position;
                        s_id = beanList.get(position).getS_id();
                        disPlayCommentDialog(s_id);
                        break;
                    // The like is shown at once. s_isset sends the state from before the tap: for
                    // example, sp_isset 0 with spc 5 becomes 1 with spc 6, and likesOrNot(0, id)
                    // is called. If the server does not accept it, revertLike puts back 0 and 5.
                    case R.id.ll_like: //点赞
                        if (!userAuthkey.equals("-1")) {
                            // This local s_id shadows the field, so a like tap does not change
                            // which post the comment dialog targets.
                            int s_id = beanList.get(position).getS_id();
                            int sp_isset = beanList.get(position).getSp_isset();
                            if (sp_isset == 0) {
                                beanList.get(position).setSp_isset(1);
                                beanList.get(position).setSpc(beanList.get(position).getSpc() + 1);
                                discoveryAdapter.notifyItemChanged(position);
                                likesOrNot(0, s_id);
                            } else {
                                beanList.get(position).setSp_isset(0);
                                beanList.get(position).setSpc(beanList.get(position).getSpc() - 1);
                                discoveryAdapter.notifyItemChanged(position);
                                likesOrNot(1, s_id);
                            }
                        } else {
                            startActivity(new Intent(context, LoggingActivity.class));
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // The decor view's root height is used below as the full screen height when measuring the
        // keyboard.
        View myLayout = getActivity().getWindow().getDecorView();
        // State -3 is handled as the keyboard opening and -2 as it closing. On opening, the
        // comment input bar is lifted by the keyboard height; on closing, it goes back to 0.
        keyboardRelativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case -3: //键盘弹出
                        if (rlComment != null) {
                            Rect r = new Rect();
                            // 计算出键盘的高度
                            keyboardRelativeLayout.getWindowVisibleDisplayFrame(r);
                            // 获得屏幕整体的高度
                            int screenHeight = myLayout.getRootView().getHeight();
                            // For example, a 1920 px screen whose visible frame is 1100 px tall
                            // gives heightDiff 820.
                            int heightDiff = screenHeight - (r.bottom - r.top);
                            // When the reflection lookup below succeeds, it overwrites this value,
                            // so the zero is kept only if that lookup throws.
                            if (heightDiff > 100) {
                                statusBarHeight = 0;
                            }
                            try {
                                // Reads the status_bar_height resource id from the platform's
                                // internal dimen class by reflection, then turns it into pixels.
                                // Any failure is printed and leaves statusBarHeight as it was.
                                Class<?> c = Class.forName("com.android.internal.R$dimen");
                                Object obj = c.newInstance();
                                Field field = c.getField("status_bar_height");
                                int x = Integer.parseInt(field.get(obj).toString());
                                statusBarHeight = context.getResources().getDimensionPixelSize(x);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 键盘实际高度（去掉状态栏）
                            int realKeyboardHeight = heightDiff - statusBarHeight;
                            rlComment.setTranslationY(-realKeyboardHeight);
                        }
                        break;
                    case -2: //键盘收起
                        if (rlComment != null) {
                            rlComment.setTranslationY(0);
                        }
                        break;
                    default:
                        break;
                }
            }

        });

        srlDiscovery.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                if (!NetworkUtils.isAvailable(MyApp.getContext())) {
                    UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
                    srlDiscovery.finishLoadmore(0);
                } else {
                    page++;
                    loadDiscoveryInfo();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!NetworkUtils.isAvailable(MyApp.getContext())) {
                    UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
                    srlDiscovery.finishRefresh(true);
                } else {
                    if (tvNoData != null) {
                        tvNoData.setVisibility(View.GONE);
                    }
                    page = 0;
                    beanList.clear();
                    discoveryAdapter.notifyDataSetChanged();
                    loadDiscoveryInfo();
                }
            }
        });
    }

    /**
     * Undoes an optimistic like. s_isset is the state before the tap: going back to 0 takes one
     * off spc, and going back to 1 adds one. The row is found by s_id, not by position, because
     * the list may have been refreshed while the request was pending. Only the first match is
     * changed, and nothing happens if the post is no longer in the list.
     */
    private void revertLike(int s_isset, int s_id) {
        for (int j = 0; j < beanList.size(); j++) {
            DiscoveryBean.SpeechBean bean = beanList.get(j);
            if (bean.getS_id() == s_id) {
                bean.setSp_isset(s_isset);
                bean.setSpc(bean.getSpc() + (s_isset == 0 ? -1 : 1));
                discoveryAdapter.notifyItemChanged(j);
                break;
            }
        }
    }

    /**
     * 点赞或取消点赞
     */
    private void likesOrNot(int s_isset, int s_id) {
        // When offline, the change made in the click handler is undone at once and no request is
        // sent.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            revertLike(s_isset, s_id);
        } else {
            // Posts the post id and the state from before the tap as s_isset, with the usual user
            // fields. A 200 reply keeps the local change as it is.
            OkHttpUtils
                    .post()
                    .url(urlSunbornLikes)
                    .addParams("s_id", "" + s_id)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("s_isset", "" + s_isset)
                    .build()
                    .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int i) {
                            // A transport error reverts the like the same way a rejected reply
                            // does.
                            KLog.i(e);
                            revertLike(s_isset, s_id);
                        }


                        @Override
                        public void onResponse(UpdateIDcardPic responseJson, int i) {
                            // Non-200 replies are reported, and the row goes back to its state
                            // before the tap.
                            if (responseJson.getCode() != 200) {
                                UiUtils.showToast(getActivity(), responseJson.getMsg());
                                revertLike(s_isset, s_id);
                            }
                        }
                    });
        }
    }

    /**
     * 弹出评论对话框
     */
    private void disPlayCommentDialog(int s_id) {
        // A new dialog and a new set of views are created on every open. The view fields are
        // replaced, so listeners and callbacks use the latest dialog.
        mCameraDialog = new Dialog(context, R.style.my_share_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_comment, null);
        root.findViewById(R.id.iv_close).setOnClickListener(btnlistener);
        root.findViewById(R.id.tv_comment_pub).setOnClickListener(btnlistener);

        rvComment = (RecyclerView) root.findViewById(R.id.rv_comment);
        rlComment = (RelativeLayout) root.findViewById(R.id.rl_comment);
        etComment = (EditText) root.findViewById(R.id.et_comment);
        tvCommentPub = (TextView) root.findViewById(R.id.tv_comment_pub);
        srlComment = (SmartRefreshLayout) root.findViewById(R.id.srl_comment);

        // The cursor is reset before the first request so the dialog starts from the newest
        // comments, not from where an earlier dialog stopped.
        index = 0;
        // Called before setContentView so the list and adapter exist when the first reply arrives.
        disPlayCommentList(s_id);

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 设置弹出动画
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        // 设置对话框大小
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        // The dialog spans the full screen width. measure(0, 0) measures with both specs
        // UNSPECIFIED, so the height is the layout's natural height.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        // ---隐藏导航栏
        DialogUtils.hideBottomBar(mCameraDialog);

        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();

        // Must run after the views above are found, because it attaches listeners to etComment and
        // srlComment.
        listner();

    }

    /**
     * Attaches the text watcher and the paging listeners to the views of the current dialog.
     */
    private void listner() {
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                commentContent = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent)) {
                    if (tvCommentPub != null) {
                        tvCommentPub.setTextColor(Color.parseColor("#444444"));
                        tvCommentPub.setClickable(false);
                    }
                } else {
                    if (tvCommentPub != null) {
                        tvCommentPub.setTextColor(Color.parseColor("#08bbf6"));
                        tvCommentPub.setClickable(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // These callbacks read the s_id field, the post of the open dialog. Load-more continues
        // from the current cursor, and refresh resets it to 0 first.
        srlComment.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadSpeechList(s_id);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 0;
                loadSpeechList(s_id);
            }
        });
    }

    private void disPlayCommentList(int s_id) {
        // A new list for each dialog; the clear() that follows acts on that new, empty list.
        commentBeanList = new ArrayList<>();
        commentBeanList.clear();

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(manager);
        commentAdapter = new CommentAdapter();
        rvComment.setAdapter(commentAdapter);

        // Shows a loading dialog with no text; loadSpeechList dismisses it on every reply path and
        // when offline.
        DialogUtils.LoadDialog(getActivity(), "");

        loadSpeechList(s_id);
    }

    /**
     * 获取评论列表
     */
    private void loadSpeechList(int s_id) {
        // The parameter shadows the field, but every caller passes the field's value. When
        // offline, both finish calls stop whichever animation is running.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            DialogUtils.dissDialog();
            srlComment.finishRefresh(0);
            srlComment.finishLoadmore(0);
        } else {
            // Posts the post id and the cursor as i_num, and parses the reply into CommentBean.
            OkHttpUtils
                    .post()
                    .url(urlSeeSpeech)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("s_id", "" + s_id)
                    .addParams("i_num", "" + index)
                    .build()
                    .execute(new GenericsCallback<CommentBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int i) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                            srlComment.finishRefresh(0);
                            srlComment.finishLoadmore(0);
                        }

                        @Override
                        public void onResponse(CommentBean responseJson, int i) {
                            if (responseJson.getCode() == 200) { //成功
                                List<CommentBean.MessageBean> messageBeanList = responseJson.getMessage();
                                if (messageBeanList.size() > 0) {
                                    // The first page replaces the adapter's data and stores the
                                    // server's total comment count in the static Apn.NUM. Later
                                    // pages are appended.
                                    if (index == 0) {
                                        Apn.NUM = responseJson.getAll_num();
                                        commentAdapter.setNewData(messageBeanList);
                                    } else {
                                        commentAdapter.addData(messageBeanList);
                                    }
                                    commentBeanList.addAll(messageBeanList);
                                    KLog.i(commentBeanList.toString());
                                    commentAdapter.notifyDataSetChanged();
                                    srlComment.finishRefresh(0);
                                    srlComment.finishLoadmore(0);
                                    srlComment.setLoadmoreFinished(false);
                                    // Moves the cursor to the last comment's ss_id. For example, a
                                    // page ending with ss_id 41 makes the next load-more send
                                    // i_num=41.
                                    index = messageBeanList.get(messageBeanList.size() - 1).getSs_id();
                                } else {
                                    // An empty page ends load-more. On the first page it also ends
                                    // the refresh animation.
                                    if (index == 0) {
                                        srlComment.finishRefresh(0);
                                        srlComment.finishLoadmore(0);
                                        srlComment.setLoadmoreFinished(true);
                                    } else {
                                        srlComment.finishLoadmore(0);
                                        srlComment.setLoadmoreFinished(true);
                                    }
                                }
                            } else if (responseJson.getCode() == 500) {
                                UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                                // The server error leaves index unchanged, so the next load-more
                                // asks for the same page.
                                commentAdapter.loadMoreFail();
                                srlComment.finishRefresh(0);
                                srlComment.finishLoadmore(0);
                            } else {
                                srlComment.finishRefresh(0);
                                srlComment.finishLoadmore(0);
                                srlComment.setLoadmoreFinished(true);
                            }
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    /**
     * Binds ButterKnife to the root view from BaseFragment, filling the annotated view fields
     * before initDatas uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registerReceiver call in initDatas. Unbinding then nulls the view fields
        // that late callbacks check.
        getActivity().unregisterReceiver(networkChangeReceiver);
        unbinder.unbind();
    }

    /**
     * 添加评论
     */
    private void addComments(String speech) {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils
                    .post()
                    .url(urlAddComments)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("s_id", "" + s_id)
                    .addParams("speech", "" + speech)
                    .build()
                    .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int i) {
                            KLog.i(e);
                        }


                        @Override
                        public void onResponse(UpdateIDcardPic responseJson, int i) {
                            if (responseJson.getCode() == 200) { //成功
                                UiUtils.showToast(MyApp.getContext(), "评论成功！");
                                etComment.setText("");
                                index = 0;
                                loadSpeechList(s_id);

                                // pos was stored when the dialog opened, so the count changes on
                                // the row whose comment button was tapped.
                                beanList.get(pos).setSsc(beanList.get(pos).getSsc() + 1);
                                discoveryAdapter.setNewData(beanList);
                                discoveryAdapter.notifyDataSetChanged();
                            } else {
                                UiUtils.showToast(MyApp.getContext(), responseJson.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * 监听网络变化
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes the connectivity service from the application context rather than from the
            // context passed to onReceive.
            ConnectivityManager connectionManager = (ConnectivityManager) MyApp.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            // With no active or available network, a toast is shown and the loading dialog closes.
            if (networkInfo != null && networkInfo.isAvailable()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        if (beanList.size() == 0) {
                            page = 0;
                            beanList.clear();
                            loadDiscoveryInfo();
                        }
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        if (beanList.size() == 0) {
                            page = 0;
                            beanList.clear();
                            loadDiscoveryInfo();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                UiUtils.showToast(context, "当前无网络连接");
                DialogUtils.dissDialog();
            }
        }

    }
}
