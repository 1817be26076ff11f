/*
 * Lists the user's own posts page by page, with an id read from preferences. Each post can be
 * liked or unliked, its comments read and added in a bottom dialog, and its pictures viewed full
 * screen, where a long press can save one. initData reads the user id and authkey and creates the
 * list and adapter that every later request and callback uses, then loads page 0. Pull-to-refresh
 * resets the page and list, while load-more advances the page and finishFailedLoad steps it back
 * when no page arrives. A like changes its row at once, and the server call reverses that through
 * undoLike when it fails. Opening a post's comments stores its id and row in s_id and pos, which
 * comment paging and addComments read later; one mCameraDialog field holds whichever dialog was
 * opened last.
 */
package qmjx.bingde.com.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import byc.imagewatcher.ImageWatcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.ImageDownLoadCallBack;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.CommentAdapter;
import qmjx.bingde.com.adapter.SunbornAdapter1;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.CommentBean;
import qmjx.bingde.com.bean.DiscoveryBean;
import qmjx.bingde.com.bean.UpdateIDcardPic;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.DownLoadImageService;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.SoftKeyBoardListener;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.photoview.MessagePicturesLayout;
import qmjx.bingde.com.view.photoview.SpaceItemDecoration;
import qmjx.bingde.com.view.photoview.Utils;

/**
 * 说明：用户晒出的单子
 */

public class MySunbornActivity1 extends BaseActivity implements MessagePicturesLayout.Callback, ImageWatcher.OnPictureLongPressListener {
    @BindView(R.id.back)
    LinearLayout back;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.rv_my_sunborn)
    RecyclerView rvMySunborn;
    @BindView(R.id.srl_my_sunborn)
    SmartRefreshLayout srlMySunborn;
    @BindView(R.id.rl_tittle)
    RelativeLayout rlTittle;
    @BindView(R.id.v_fit)
    View vFit;

    private SPUtils spUser;
    private Dialog mCameraDialog;
    private TextView tvCommentPub;

    /**
     * Zero-based page number sent as p_num; load-more raises it before the request and
     * finishFailedLoad lowers it again when no data arrives.
     */
    private int page = 0;
    private List<CommentBean.MessageBean> commentBeanList;
    /**
     * Rows behind sunbornAdapter; likes and comment counts are changed in place here and then
     * redrawn, and a refresh clears it before page 0 is appended.
     */
    private List<DiscoveryBean.SpeechBean> discoveryBeanList;
    private String urlShowSunborn = Apn.SERVERURL + Apn.SHOWSUNBORN;
    private String urlSunbornLikes = Apn.SERVERURL1 + Apn.SUNBORNLIKES;
    private String urlSeeSpeech = Apn.SERVERURL + Apn.SEESPEECH;
    private String urlAddComments = Apn.SERVERURL1 + Apn.ADDCOMMENTS;
    private RecyclerView rvComment;
    private int userId;
    private String userAuthkey;
    private SunbornAdapter1 sunbornAdapter;
    private CommentAdapter commentAdapter;
    /**
     * srlComment, rlComment, rvComment, etComment and tvCommentPub point into the comment dialog
     * and are reassigned each time disPlayCommentDialog builds a new one, so they stay null until
     * the first dialog opens.
     */
    private SmartRefreshLayout srlComment;
    private RelativeLayout rlComment;
    /**
     * Id of the post whose comment dialog was opened last; addComments and the comment refresh and
     * load-more listeners read it.
     */
    private int s_id;
    /**
     * Row of that same post in discoveryBeanList, used to raise its comment count after a comment
     * is posted.
     */
    private int pos;
    private EditText etComment;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    /**
     * Never set to true here, so ImageWatcher always gets the status bar height as its offset and
     * fitsSystemWindows receives false.
     */
    boolean isTranslucentStatus = false;
    private ImageWatcher vImageWatcher;
    /**
     * Comment paging cursor sent as i_num: 0 asks for the first batch, otherwise it holds the
     * ss_id of the last comment received.
     */
    private int index = 0;
    private String commentContent;
    /**
     * Shared by the close icon and the publish label of the comment dialog.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_comment_pub:/*评论发布*/
                    String speech = etComment.getText().toString().trim();
                    // Checked here as well as in the TextWatcher because setting a click listener
                    // makes the label clickable, so before the first keystroke an empty box can
                    // still be submitted.
                    if (TextUtils.isEmpty(speech)) {
                        UiUtils.showToast(MyApp.getContext(), "请先填写评论内容");
                    } else {
                        addComments(speech);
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

    /**
     * URL of the last long-pressed picture, stored by onPictureLongPress for the save button to
     * read.
     */
    private String picurl = "";
    /**
     * Handles the two buttons of the save-picture dialog; saving starts the download first and
     * then closes the dialog.
     */
    private View.OnClickListener btnlistener1 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                case R.id.btn_save:
                    onDownLoad(picurl);/*下载*/
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_sunborn1;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // Reacts to taps on child views inside a row; position indexes discoveryBeanList because
        // that list backs sunbornAdapter.
        rvMySunborn.addOnItemTouchListener( new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick( BaseQuickAdapter adapter , View view , int position ) {

                switch (view.getId()) {

                    case R.id.ll_like: {
                        // This local s_id shadows the field, so liking a post does not change
                        // which post the comment dialog targets.
                        int s_id = discoveryBeanList.get(position).getS_id();
                        int sp_isset = discoveryBeanList.get(position).getSp_isset();
                        // Optimistic toggle, for example spc 4 with sp_isset 0 becomes 5 liked on
                        // screen and sends s_isset 0; if the call fails, undoLike puts back 4
                        // unliked.
                        if (sp_isset == 0) {/*未点赞*/
                            discoveryBeanList.get(position).setSp_isset(1);/*已点赞*/
                            discoveryBeanList.get(position).setSpc(discoveryBeanList.get(position).getSpc() + 1);/*点赞数+1*/
                            // The row is redrawn before the request is sent, so the tap shows at
                            // once whatever the network does.
                            sunbornAdapter.setNewData(discoveryBeanList);
                            sunbornAdapter.notifyDataSetChanged();
                            likesOrNot(0, s_id);
                        } else {/*已点赞*/
                            discoveryBeanList.get(position).setSp_isset(0);
                            discoveryBeanList.get(position).setSpc(discoveryBeanList.get(position).getSpc() - 1);
                            sunbornAdapter.setNewData(discoveryBeanList);
                            sunbornAdapter.notifyDataSetChanged();
                            likesOrNot(1, s_id);
                        }

                        break;
                    }
                    case R.id.ll_comment:
                        // Both fields are stored before the dialog opens because the comment
                        // refresh listeners and addComments read them after this callback has
                        // returned.
                        pos = position;
                        s_id = discoveryBeanList.get(position).getS_id();
                        disPlayCommentDialog(s_id);
                        break;
                }
            }
        } );

        // Lifts the comment bar above the soft keyboard, for example an 800 px keyboard gives
        // translationY -800, and sets it back to 0 on hide; rlComment is null until a comment
        // dialog has been opened.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (rlComment != null) {
                    rlComment.setTranslationY(-height);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (rlComment != null) {
                    rlComment.setTranslationY(0);
                }
            }
        });
        // These callbacks read discoveryBeanList and sunbornAdapter, which initData creates, so
        // they rely on initData having run before the first gesture.
        srlMySunborn.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore( RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // Raised before the request; if nothing arrives, finishFailedLoad lowers it so the
                // same page is asked for again.
                page++;
                loadData();
            }

            @Override
            public void onRefresh( RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                // Page, list and adapter are reset before loading so page 0 replaces the old rows
                // instead of being appended after them.
                page = 0;
                discoveryBeanList.clear();
                sunbornAdapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    @Override
    public void initData() {

        tvTitle.setText("我的晒单");
        // The user id and authkey are read here, before loadData, because every request below
        // sends them.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);

        discoveryBeanList = new ArrayList<>();
        sunbornAdapter = new SunbornAdapter1();
        // Thumbnail taps in a row come back to this activity through onThumbPictureClick, which
        // opens vImageWatcher.
        sunbornAdapter.setPictureClickCallback(MySunbornActivity1.this);/*点击微信朋友圈大图*/
        LinearLayoutManager manager2 = new LinearLayoutManager(context);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvMySunborn.setLayoutManager(manager2);
        rvMySunborn.addItemDecoration(new SpaceItemDecoration(this)
                .setSpace(14)
                .setSpaceColor(0xffECECEC)
        );
        rvMySunborn.setAdapter(sunbornAdapter);

        /*点击微信朋友圈大图相关*/
        vImageWatcher = ImageWatcher.Helper.with(this) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(!isTranslucentStatus ? Utils.calcStatusBarHeight(this) : 0) // 如果不是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标
                .setHintMode(1) // 配置提示模式
                .setHintColor(getResources().getColor(R.color.red), getResources().getColor(R.color.white)) // 配置提示文字的颜色
                .setOnPictureLongPressListener(this) // 设置长按的监听
                .setLoader(new ImageWatcher.Loader() { // 配置图片加载器
                    // Bridges Glide to ImageWatcher: the URL is loaded as a Bitmap and the ready,
                    // started and failed events of the SimpleTarget are passed on to the watcher's
                    // LoadCallback.
                    @Override
                    public void load( Context context , String url , final ImageWatcher.LoadCallback lc ) {
                        Glide.with(context)
                                .load(url)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady( Bitmap resource , GlideAnimation<? super Bitmap> glideAnimation ) {
                                        lc.onResourceReady(resource);
                                    }

                                    @Override
                                    public void onLoadStarted( Drawable placeholder ) {
                                        lc.onLoadStarted(placeholder);
                                    }

                                    @Override
                                    public void onLoadFailed( Exception e , Drawable errorDrawable ) {
                                        lc.onLoadFailed(errorDrawable);
                                    }
                                });
                    }
                }).create();
        Utils.fitsSystemWindows(isTranslucentStatus, vFit);

        // The loading dialog is dismissed on every path of loadData: no network, request error,
        // and each response code.
        DialogUtils.LoadDialog(this, "加载中");
        loadData();
    }

    @Override
    public void processClick( View view ) {

    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to the views of this activity after the base class has run
        // its onCreate.
        ButterKnife.bind(this);
    }

    /**
     * s_isset carries the like state from before the tap: 0 when adding a like, 1 when removing
     * one. No network, an error or a non-200 code undoes the local state flipped by the caller;
     * a non-200 code also shows a toast.
     */
    private void likesOrNot( final int s_isset, final int s_id ) {

        // With no network no request is sent, so the optimistic change is undone right away.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            undoLike(s_isset, s_id);
        } else {

            // s_isset sends the state from before the tap, so the server can tell a new like from
            // the removal of one.
            OkHttpUtils
                    .post()
                    .url(urlSunbornLikes)
                    .addParams("s_id", s_id + "")
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("s_isset", s_isset + "")
                    .build()
                    .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {

                        @Override
                        public void onError( Call call, Exception e, int id ) {
                            KLog.i(e);
                            undoLike(s_isset, s_id);
                        }

                        @Override
                        public void onResponse( UpdateIDcardPic responseJson, int id ) {
                            // A 200 code leaves the optimistic state as it is; only other codes
                            // revert it.
                            if (responseJson.getCode() != 200) {
                                UiUtils.showToast(context, responseJson.getMsg());
                                undoLike(s_isset, s_id);
                            }
                        }
                    });
        }
    }

    /**
     * Puts back the like state and count of post s_id, still showing the tap, that the server did
     * not record.
     */
    private void undoLike( int s_isset, int s_id ) {
        // The post is found by s_id instead of row position because a refresh can clear and refill
        // the list while the request is in flight; the adapter is redrawn only for a non-negative
        // result.
        if (DiscoveryBean.undoLike(discoveryBeanList, s_isset, s_id) >= 0) {
            sunbornAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the spinners when no page arrived, and steps back the page that load-more advanced.
     */
    private void finishFailedLoad() {
        // For example, load-more raised page from 2 to 3 and failed, so page returns to 2 and the
        // next load-more asks for 3 again; at 0 nothing changes, so a failed refresh still asks
        // for page 0 next time.
        if (page > 0) {
            page--;
        }
        // Both indicators are closed because the failed load may have come from a refresh, a
        // load-more or the first load in initData.
        srlMySunborn.finishRefresh( 0);
        srlMySunborn.finishLoadmore( 0);
    }

    private void loadData() {

        // With no network the request is skipped, and the spinners and page counter are reset as
        // for a failed request.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            finishFailedLoad();
        } else {

            // Sends the user's own id as both u_id and show_u_id, so the list holds that user's
            // posts, with p_num selecting the page.
            OkHttpUtils
                    .post()
                    .url(urlShowSunborn)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("show_u_id", userId + "")
                    .addParams("p_num", page + "")
                    .build()
                    .execute(new GenericsCallback<DiscoveryBean>(new JsonGenericsSerializator()) {

                        @Override
                        public void onError( Call call, Exception e, int id ) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                            finishFailedLoad();
                        }

                        @Override
                        public void onResponse( DiscoveryBean responseJson, int id ) {

                            if (responseJson.getCode() == 200) {
                                if (tvNoData != null) {
                                    tvNoData.setVisibility(View.GONE);
                                }
                                List<DiscoveryBean.SpeechBean> speechBeanList = responseJson.getSpeech();
                                // A page with rows is appended to the existing list and load-more
                                // is enabled again, so it works once more after an earlier empty
                                // page.
                                if (speechBeanList.size() > 0) {
                                    discoveryBeanList.addAll(speechBeanList);
                                    sunbornAdapter.setNewData(discoveryBeanList);
                                    sunbornAdapter.notifyDataSetChanged();
                                    srlMySunborn.finishRefresh( 0);
                                    srlMySunborn.finishLoadmore( 0);
                                    srlMySunborn.setLoadmoreFinished(false);//设置可以加载跟多
                                } else {
                                    // An empty result closes the refresh and load-more indicators
                                    // and disables load-more.
                                    if (page == 0) {
                                        // Only a page 0 load can have a refresh indicator running;
                                        // on a later empty page page stays raised, but load-more
                                        // is disabled so it is not asked for again until a refresh
                                        // resets page to 0.
                                        srlMySunborn.finishRefresh( 0);
                                        srlMySunborn.finishLoadmore( 0);
                                        srlMySunborn.setLoadmoreFinished(true);//设置不可以加载更多
                                    } else {
                                        srlMySunborn.finishLoadmore( 0);
                                        srlMySunborn.setLoadmoreFinished(true);
                                    }
                                }
                            } else if (responseJson.getCode() == 500) {
                                UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                                sunbornAdapter.loadMoreFail();
                                finishFailedLoad();
                            } else {
                                // Any other code disables load-more, and when it answers the first
                                // page the no-data view appears instead of the list.
                                if (page == 0) {
                                    if (page == 0) {

                                        if (tvNoData != null) {
                                            tvNoData.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                srlMySunborn.finishRefresh( 0);
                                srlMySunborn.finishLoadmore( 0);
                                srlMySunborn.setLoadmoreFinished(true);//设置不可以加载跟多
                            }
                            // Reached after every response code, so the dialog from initData
                            // closes whatever the server answered.
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    /**
     * A new dialog and new views are built for each opening, and the view fields are reassigned to
     * them; the comment list is loaded before show and the listeners are wired after it.
     */
    private void disPlayCommentDialog( int s_id ) {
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
        disPlayCommentList(s_id);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels; // 宽度
        // MeasureSpec 0 is UNSPECIFIED, so the layout reports its own natural height, which
        // becomes the window height while the width is set to the full screen.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
        // Must come after the view fields above are assigned, because it adds listeners to
        // etComment and srlComment.
        listner();
    }

    /**
     * Wires the publish-label state and the comment paging for the views of the dialog now open.
     */
    private void listner() {

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s , int start , int count , int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s , int start , int before , int count ) {
                // The text is trimmed, so input of only spaces counts as empty: the label turns
                // grey and stops taking clicks; any other text turns it blue and clickable.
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
            public void afterTextChanged( Editable s ) {

            }
        });

        // Refresh starts again from the first batch by resetting index, while load-more continues
        // from the ss_id held in index.
        srlComment.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore( RefreshLayout refreshlayout) {
                loadSpeechList(s_id);
            }

            @Override
            public void onRefresh( RefreshLayout refreshlayout) {
                index = 0;
                loadSpeechList(s_id);
            }
        });
    }

    /**
     * A new adapter and list for each dialog keep the comments of a previously opened post from
     * showing; index is reset so the first request asks for the first batch.
     */
    private void disPlayCommentList( int s_id ) {

        commentBeanList = new ArrayList<>();
        commentBeanList.clear();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(manager);
        commentAdapter = new CommentAdapter();
        rvComment.setAdapter(commentAdapter);
        index = 0;
        loadSpeechList(s_id);
    }

    /**
     * Shared by the first load, refresh, load-more and the reload after posting; index, sent as
     * i_num, decides which batch the server returns.
     */
    private void loadSpeechList( int s_id ) {

        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            srlComment.finishRefresh( 0);
            srlComment.finishLoadmore( 0);
        } else {
            OkHttpUtils
                    .post()
                    .url(urlSeeSpeech)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("s_id", s_id + "")
                    .addParams("i_num", index + "")
                    .build()
                    .execute(new GenericsCallback<CommentBean>(new JsonGenericsSerializator()) {

                        @Override
                        public void onError( Call call, Exception e, int id ) {
                            KLog.i(e);
                            srlComment.finishRefresh( 0);
                            srlComment.finishLoadmore( 0);
                        }

                        @Override
                        public void onResponse( CommentBean responseJson, int id ) {

                            if (responseJson.getCode() == 200) {
                                List<CommentBean.MessageBean> messageBeanList = responseJson.getMessage();
                                if (messageBeanList.size() > 0) {
                                    // The first batch replaces the adapter's data and stores the
                                    // total comment count in the static Apn.NUM; later batches are
                                    // appended.
                                    if (index == 0) {
                                        Apn.NUM = responseJson.getAll_num();
                                        commentAdapter.setNewData(messageBeanList);
                                    } else {
                                        commentAdapter.addData(messageBeanList);
                                    }
                                    // commentBeanList is only used to collect the batches for this
                                    // log line.
                                    commentBeanList.addAll(messageBeanList);
                                    KLog.i(commentBeanList.toString());
                                    commentAdapter.notifyDataSetChanged();
                                    srlComment.finishRefresh( 0);
                                    srlComment.finishLoadmore( 0);
                                    srlComment.setLoadmoreFinished(false);//设置可以加载跟多
                                } else {
                                    // An empty batch disables load-more; after index 0 it also
                                    // closes the refresh indicator, which only a first-batch load
                                    // can have started.
                                    if (index == 0) {
                                        srlComment.finishRefresh( 0);
                                        srlComment.finishLoadmore( 0);
                                        srlComment.setLoadmoreFinished(true);//设置不可以加载跟多
                                    } else {
                                        srlComment.finishLoadmore( 0);
                                        srlComment.setLoadmoreFinished(true);
                                    }
                                }
                                // 以最后一条评论的id作为下一页的起点
                                if (messageBeanList.size() > 0) {
                                    // For example, if the last comment received has ss_id 57, the
                                    // next load-more sends i_num 57; an empty batch leaves index
                                    // as it was.
                                    index = messageBeanList.get(messageBeanList.size() - 1).getSs_id();
                                }
                            } else if (responseJson.getCode() == 500) {
                                UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                                // A 500 code shows a toast and the adapter's load-more failure
                                // state but leaves load-more enabled, so the user can try again.
                                commentAdapter.loadMoreFail();
                                srlComment.finishRefresh( 0);
                                srlComment.finishLoadmore( 0);
                            } else {
                                // Any other code ends paging until a refresh brings back a
                                // non-empty first batch.
                                srlComment.finishRefresh( 0);
                                srlComment.finishLoadmore( 0);
                                srlComment.setLoadmoreFinished(true);//设置不可以加载跟多
                            }
                        }
                    });
        }
    }

    /**
     * Posts to the post held in the field s_id, that is the post whose comment dialog was opened
     * last.
     */
    private void addComments( String speech ) {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils
                    .post()
                    .url(urlAddComments)
                    .addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("s_id", s_id + "")
                    .addParams("speech", speech + "")
                    .build()
                    .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {

                        @Override
                        public void onError( Call call, Exception e, int id ) {
                            // On a request error only a log entry is written; the text stays in
                            // the box so it can be sent again.
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse( UpdateIDcardPic responseJson, int id ) {
                            if (responseJson.getCode() == 200) {
                                UiUtils.showToast(MyApp.getContext(), "评论成功！");
                                // After success the box is cleared and the comments are reloaded
                                // from the first batch so the new comment appears, and the post's
                                // comment count at pos goes up by one, for example from 3 to 4.
                                etComment.setText("");
                                index = 0;
                                loadSpeechList(s_id);
                                discoveryBeanList.get(pos).setSsc(discoveryBeanList.get(pos).getSsc() + 1);
                                sunbornAdapter.setNewData(discoveryBeanList);
                                sunbornAdapter.notifyDataSetChanged();
                            } else {
                                UiUtils.showToast(MyApp.getContext(), responseJson.getMsg());
                            }
                        }
                    });
        }
    }

    @Override
    public void onPictureLongPress( ImageView v , String url , int pos ) {
        // The URL is kept in picurl because the save button of the dialog opened next reads it
        // later.
        picurl = url;
        saveDialog();/*长按保存图片*/

    }

    @Override
    public void onThumbPictureClick( ImageView imageView , List<ImageView> imageGroupList , List<String> urlList ) {
        // Opens the full-screen watcher, starting from the tapped thumbnail, with the row's image
        // views and URLs.
        vImageWatcher.show(imageView, imageGroupList, urlList);
    }

    /*长按保存图片*/
    private void saveDialog() {
        // Reuses the mCameraDialog field, so this dialog replaces any comment dialog held there
        // and the dismiss calls act on it.
        mCameraDialog = new Dialog(context, R.style.my_share_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_save, null);

        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener1);
        root.findViewById(R.id.btn_save).setOnClickListener(btnlistener1);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    /*下载图片到本地*/
    private void onDownLoad( String url ) {
        // The download runs on a new thread, so its callbacks send messages to handler instead of
        // touching views directly; only the Bitmap success and the failure callbacks send one.
        DownLoadImageService service = new DownLoadImageService(context,
                url,
                new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess( File file ) {

                    }


                    @Override
                    public void onDownLoadSuccess( Bitmap bitmap ) {
                        Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);

                    }

                    @Override
                    public void onDownLoadFailed() {
                        Message message = new Message();
                        message.what = MSG_ERROR;
                        handler.sendMessage(message);
                    }
                });
        //启动图片下载线程
        new Thread(service).start();
    }

    /**
     * Message codes handled by handler: MSG_VISIBLE after a saved picture, MSG_ERROR after a
     * failed download.
     */
    public static final int MSG_VISIBLE = 0;
    public static final int MSG_ERROR = 1;
    /**
     * Created with no Looper argument while the activity is built, so it is bound to the main
     * thread and its toasts run there even though messages come from the download thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage( Message msg ) {
            switch (msg.what) {
                case MSG_VISIBLE:/*显示结果*/

                    // The path in the toast is built again from the public Pictures directory and
                    // a fixed folder name rather than taken from the downloaded file.
                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    String dir = "全民惊喜图片";
                    File appDir = new File(file, dir);
                    UiUtils.showToast(context, "已保存到" + appDir.toString());
                    break;

                case MSG_ERROR:
                    UiUtils.showToast(context, "保存失败！");
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // While the picture watcher is open it takes the back press itself; only when
        // handleBackPressed returns false does the activity handle it as usual.
        if (!vImageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
