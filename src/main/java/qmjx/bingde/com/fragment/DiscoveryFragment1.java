/*
 * Shows a paged feed of shared posts from the server and lets the user like them, read and add
 * comments, view their pictures full screen and save a picture. The feed is fetched page by page
 * through loadDiscoveryInfo, driven by pull-to-refresh, load-more, the global refresh flag checked
 * in onResume and a connectivity receiver that reloads only while the list is empty. Likes change
 * on screen first and are rolled back through undoLike when the request fails or the server
 * declines. Tapping a post's comment area stores its position and id in pos and s_id, opens a
 * bottom dialog whose comment list pages by the id of its last comment, and addComments posts to
 * that same post. Long-pressing a picture in the viewer opens a save dialog whose download runs on
 * its own thread and reports back through a Handler.
 */
package qmjx.bingde.com.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.ImageDownLoadCallBack;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.activity.LoggingActivity;
import qmjx.bingde.com.activity.OtherPersonCenterActivity1;
import qmjx.bingde.com.adapter.CommentAdapter;
import qmjx.bingde.com.adapter.DiscoveryAdapter1;
import qmjx.bingde.com.base.BaseFragment;
import qmjx.bingde.com.bean.CommentBean;
import qmjx.bingde.com.bean.DiscoveryBean;
import qmjx.bingde.com.bean.UpdateIDcardPic;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.DownLoadImageService;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.KeyboardListenRelativeLayout;
import qmjx.bingde.com.view.photoview.MessagePicturesLayout;
import qmjx.bingde.com.view.photoview.SpaceItemDecoration;
import qmjx.bingde.com.view.photoview.Utils;

/**
 * Implements the picture callbacks so the feed adapter can hand thumbnail taps to this fragment
 * and the full-screen viewer can hand back long presses.
 */
public class DiscoveryFragment1 extends BaseFragment implements MessagePicturesLayout.Callback, ImageWatcher.OnPictureLongPressListener{

    @BindView(R.id.rv_discovery)
    RecyclerView rvDiscovery;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.srl_discovery)
    SmartRefreshLayout srlDiscovery;
    /**
     * Zero-based feed page sent as p_num. Load-more raises it before the request, and the error
     * and 500 paths lower it again, so a failed page is asked for again on the next load-more.
     */
    private int page = 0;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    Unbinder unbinder;
    /**
     * Read from the user preferences in initDatas and again in every onResume, so a login made in
     * another screen is used by the next request.
     */
    private SPUtils spUser;
    private int userId;
    private String userAuthkey;
    /**
     * The feed and comment-list addresses use Apn.SERVERURL, while the like and add-comment
     * addresses use Apn.SERVERURL1.
     */
    private String urlShowSunborn = Apn.SERVERURL + Apn.SHOWSUNBORN;
    private String urlSeeSpeech = Apn.SERVERURL + Apn.SEESPEECH;
    private String urlSunbornLikes = Apn.SERVERURL1 + Apn.SUNBORNLIKES;
    private String urlAddComments = Apn.SERVERURL1 + Apn.ADDCOMMENTS;
    /**
     * One field holds whichever bottom dialog was opened last, comment or save, so the close and
     * cancel buttons dismiss the current one.
     */
    private Dialog mCameraDialog;
    private RecyclerView rvComment;
    private RelativeLayout rlComment;
    private EditText etComment;
    private TextView tvCommentPub;
    private SmartRefreshLayout srlComment;
    private CommentAdapter commentAdapter;
    /**
     * Mirror of the rows shown in the comment dialog; the refresh, reload and success paths clear
     * it before the first page is fetched again.
     */
    private List<CommentBean.MessageBean> commentBeanList;
    /**
     * Comment paging cursor sent as i_num: 0 asks for the first page, after that it holds the
     * ss_id of the last comment received. Example: a page ending with ss_id 57 makes the next
     * load-more send i_num=57.
     */
    private int index = 0;
    /**
     * Backing list of the feed adapter. Page 0 replaces the reference with the list from the
     * response, so any code holding the old reference no longer sees the rows on screen.
     */
    private List<DiscoveryBean.SpeechBean> beanList;
    private DiscoveryAdapter1 discoveryAdapter;
    /**
     * Buttons of the comment dialog: publish and close.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_comment_pub:
                    // A stored authkey of "-1" sends the user to LoggingActivity instead of
                    // posting.
                    if (!userAuthkey.equals("-1")) {
                        String s = etComment.getText().toString().trim();
                        // setOnClickListener makes the button clickable before any text change, so
                        // an empty field can still reach here and is stopped with a toast.
                        if (TextUtils.isEmpty(s)) {
                            UiUtils.showToast(MyApp.getContext(), "请先填写评论内容");
                        } else {
                            // The field is cleared and a loading dialog shown before the request;
                            // addComments or its callbacks dismiss that dialog.
                            etComment.setText("");
                            DialogUtils.LoadDialog(getActivity(), "正在发表");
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
    @BindView(R.id.keyboardRelativeLayout)
    KeyboardListenRelativeLayout keyboardRelativeLayout;
    /**
     * Trimmed text of the comment field, updated on every change to decide whether the publish
     * button is enabled.
     */
    private String commentContent;
    /**
     * Pixel height taken off the keyboard gap before the comment bar is moved; it keeps its last
     * value when the reflective lookup fails.
     */
    private int statusBarHeight;
    @BindView(R.id.rl_tittle)
    RelativeLayout rlTittle;
    @BindView(R.id.v_fit)
    View vFit;
    /**
     * Full-screen picture viewer created once in initDatas and shown from onThumbPictureClick.
     */
    private ImageWatcher vImageWatcher;
    /**
     * Always false here, so the viewer is offset by the measured status bar height and vFit is set
     * up for a non-translucent bar.
     */
    boolean isTranslucentStatus = false;
    /**
     * Address of the picture last long-pressed in the viewer; the save button downloads this one.
     */
    private String picurl = "";
    /**
     * Buttons of the save dialog. Save starts the download of picurl and closes the dialog at
     * once; the result arrives later as a toast through the handler.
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
                    onDownLoad(picurl);
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Adapter position and post id of the post whose comment dialog was opened last; addComments,
     * the comment refresh and load-more all use these.
     */
    private int pos;
    private int s_id;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;
    public static final int MSG_VISIBLE = 0x00000000;//保存成功
    //保存失败
    public static final int MSG_ERROR = 0x00000001;

    @Override
    protected View initView() {
        // Inflates without a parent; the view is handed to the base class, and its children are
        // bound in onCreateView.
        View view = View.inflate(getContext(), R.layout.fragment_discovery1, null);
        return view;
    }

    /**
     * Sets up the feed list, the picture viewer and the listeners. No feed request is sent here;
     * the first load comes from the connectivity receiver while the list is empty, from onResume
     * when the refresh flag is set, or from a pull-to-refresh.
     */
    @Override
    protected void initDatas(View view) {
        tvTitle.setText("晒单分享");
        // The user id and authkey are read from the preferences file named by Apn.USER.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        beanList = new ArrayList<>();
        discoveryAdapter = new DiscoveryAdapter1();
        discoveryAdapter.setPictureClickCallback(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDiscovery.setLayoutManager(layoutManager);
        // Draws a 14-unit gap in a light grey between posts.
        rvDiscovery.addItemDecoration(new SpaceItemDecoration(getActivity()).setSpace(14).setSpaceColor(0xFFECECEC));
        rvDiscovery.setAdapter(discoveryAdapter);
        // The viewer gets a status bar offset, an error image, hint colours, this fragment as
        // long-press listener, and a Glide-based loader.
        vImageWatcher = ImageWatcher.Helper.with(getActivity())
                .setTranslucentStatus(isTranslucentStatus ? 0 : Utils.calcStatusBarHeight(getActivity())) // 状态栏高度
                .setErrorImageRes(R.mipmap.error_picture) // 加载失败显示的图片
                .setHintMode(1)
                .setHintColor(getResources().getColor(R.color.red), getResources().getColor(R.color.white))
                .setOnPictureLongPressListener(this)
                .setLoader(new ImageWatcher.Loader() {
                    @Override
                    public void load(Context context, String url, final ImageWatcher.LoadCallback lc) {
                        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                lc.onResourceReady(resource);
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                lc.onLoadStarted(placeholder);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                lc.onLoadFailed(errorDrawable);
                            }
                        });
                    }
                })
                .create();
        Utils.fitsSystemWindows(isTranslucentStatus, vFit);
        // This loading dialog is closed by whichever path finishes first: a feed response, a feed
        // error, the offline branch of loadDiscoveryInfo, or the receiver's no-network branch.
        DialogUtils.LoadDialog(getActivity(), "加载中");
        initListner();
        // Registration is paired with the unregister in onDestroyView; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        receiveNetworkChange();
    }

    /**
     * Wires item child clicks in the feed, the keyboard listener that lifts the comment bar, and
     * the refresh and load-more handlers.
     */
    private void initListner() {
        rvDiscovery.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_name:
                    {
                            // position indexes beanList directly, which matches the adapter
                            // because every change to beanList is followed by setNewData or
                            // notifyDataSetChanged.
                            int u_id = beanList.get(position).getU_id();
                            Intent intent = new Intent(getActivity(), OtherPersonCenterActivity1.class);
                            intent.putExtra("u_id", u_id);
                            startActivity(intent);
                        }
                        break;
                    case R.id.iv_avator:
                    {
                            int u_id = beanList.get(position).getU_id();
                            String head_icon = beanList.get(position).getHead_icon();
                            String user_name = beanList.get(position).getUser_name();
                            Intent intent = new Intent(getActivity(), OtherPersonCenterActivity1.class);
                            intent.putExtra("u_id", u_id);
                            intent.putExtra("head_icon", head_icon);
                            intent.putExtra("user_name", user_name);
                            startActivity(intent);
                        }
                        break;
                    case R.id.ll_like:
                        // Like changes are applied on screen before the request. Example: a post
                        // not yet liked with count 5 shows liked with 6 and sends s_isset=0; an
                        // unlike of a liked post with 6 shows 5 and sends s_isset=1. undoLike
                        // rolls these back if the request fails.
                        if (!userAuthkey.equals("-1")) {
                            int s_id = beanList.get(position).getS_id();
                            int sp_isset = beanList.get(position).getSp_isset();
                            if (sp_isset == 0) {
                                beanList.get(position).setSp_isset(1);
                                beanList.get(position).setSpc(beanList.get(position).getSpc() + 1);
                                discoveryAdapter.setNewData(beanList);
                                discoveryAdapter.notifyDataSetChanged();
                                likesOrNot(0, s_id);
                            } else {
                                beanList.get(position).setSp_isset(0);
                                beanList.get(position).setSpc(beanList.get(position).getSpc() - 1);
                                discoveryAdapter.setNewData(beanList);
                                discoveryAdapter.notifyDataSetChanged();
                                likesOrNot(1, s_id);
                            }
                        } else {
                            startActivity(new Intent(context, LoggingActivity.class));
                        }
                        break;
                    case R.id.ll_comment:
                        // These fields are what addComments and the comment dialog's refresh and
                        // load-more read, so they must be set before the dialog opens.
                        pos = position;
                        s_id = beanList.get(position).getS_id();
                        disPlayCommentDialog(s_id);
                        break;
                }
            }
        });
        // The decor view's root height serves as the full screen height when sizing the keyboard
        // gap.
        final View myLayout = getActivity().getWindow().getDecorView();
        keyboardRelativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    // 键盘隐藏
                    case -2:
                        // Put the comment bar back at its resting place when the keyboard closes.
                        if (rlComment != null) {
                            rlComment.setTranslationY(0);
                        }
                        break;
                    // 键盘弹出
                    case -3: {
                        if (rlComment != null) {
                            // The keyboard height is the screen height minus the visible frame,
                            // less the status bar. Example: root 1920, visible frame from 72 to
                            // 1100 gives 1028 visible and a gap of 892; with a 72-pixel status bar
                            // the bar moves up 820 pixels.
                            Rect r = new Rect();
                            keyboardRelativeLayout.getWindowVisibleDisplayFrame(r);
                            int screenHeight = myLayout.getRootView().getHeight();
                            int heightDiff = screenHeight - (r.bottom - r.top);
                            // A gap over 100 pixels resets the status bar height to 0; the lookup
                            // below overwrites it when it succeeds.
                            if (heightDiff > 100) {
                                statusBarHeight = 0;
                            }
                            try {
                                // Reads the platform's internal status_bar_height dimension id by
                                // reflection and turns it into pixels; any exception is printed
                                // and the earlier value is kept.
                                Class<?> c = Class.forName("com.android.internal.R$dimen");
                                Object obj = c.newInstance();
                                Field field = c.getField("status_bar_height");
                                int x = Integer.parseInt(field.get(obj).toString());
                                statusBarHeight = context.getResources().getDimensionPixelSize(x);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int realKeyboardHeight = heightDiff - statusBarHeight;
                            // A negative translation lifts the comment bar by the keyboard height
                            // so the input stays above it.
                            rlComment.setTranslationY(-realKeyboardHeight);
                        }
                    }
                    break;
                }
            }
        });
        // Both handlers check the network first and close their spinner at once when offline, so
        // the layout never waits for a response that was not requested.
        srlDiscovery.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                if (!NetworkUtils.isAvailable(MyApp.getContext())) {
                    UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
                    // On load-more the page counter is left unchanged when offline, so the same
                    // page is asked for next time.
                    srlDiscovery.finishLoadmore(0);
                } else {
                    // The page is raised before the request; loadDiscoveryInfo lowers it again on
                    // error or a 500 reply.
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
                    // Refresh empties the list and repaints it before the request, so page 0
                    // starts from a blank feed.
                    page = 0;
                    beanList.clear();
                    discoveryAdapter.notifyDataSetChanged();
                    loadDiscoveryInfo();
                }
            }
        });
    }

    /**
     * Listens for connectivity changes on the host activity, so the feed can load once a network
     * comes up while the list is still empty.
     */
    private void receiveNetworkChange() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        getActivity().registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * Puts back the like state and count of post s_id, still showing the tap, that the server did
     * not record.
     */
    private void undoLike(int s_isset, int s_id) {
        // The adapter is repainted only when DiscoveryBean.undoLike returns a non-negative result.
        if (DiscoveryBean.undoLike(beanList, s_isset, s_id) >= 0) {
            discoveryAdapter.notifyDataSetChanged();
        }
    }

    // 点赞或者取消
    private void likesOrNot(int s_isset, int s_id) {
        // Sends a like (s_isset 0) or an unlike (s_isset 1) for post s_id. The screen already
        // shows the new state, so being offline, a transport error, or any code other than 200
        // each call undoLike with the same arguments.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            undoLike(s_isset, s_id);
        } else {
            // Every request in this fragment carries the user id, a device id from DeviceUtils and
            // the stored authkey.
            OkHttpUtils.post()
                    .url(urlSunbornLikes)
                    .addParams("s_id", "" + s_id)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("s_isset", "" + s_isset)
                    .build()
                    .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            undoLike(s_isset, s_id);
                        }

                        @Override
                        public void onResponse(UpdateIDcardPic responseJson, int i) {
                            // A 200 reply needs no further work, since the screen was updated
                            // before sending.
                            if (responseJson.getCode() != 200) {
                                UiUtils.showToast(getActivity(), responseJson.getMsg());
                                undoLike(s_isset, s_id);
                            }
                        }
                    });
        }
    }

    // 显示发表评论框
    private void disPlayCommentDialog(int s_id) {
        // Builds a full-width bottom dialog for the comments of post s_id. The view fields below
        // are replaced on every call, so the listeners and the keyboard handler always act on the
        // latest dialog.
        mCameraDialog = new Dialog(context, R.style.my_share_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_comment, null);
        root.findViewById(R.id.iv_close).setOnClickListener(btnlistener);
        root.findViewById(R.id.tv_comment_pub).setOnClickListener(btnlistener);
        rvComment = root.findViewById(R.id.rv_comment);
        rlComment = root.findViewById(R.id.rl_comment);
        etComment = root.findViewById(R.id.et_comment);
        tvCommentPub = root.findViewById(R.id.tv_comment_pub);
        srlComment = root.findViewById(R.id.srl_comment);
        // The cursor is reset before disPlayCommentList, so the dialog opens on the first comment
        // page.
        index = 0;
        disPlayCommentList(s_id);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // Measuring with 0 for both specs uses the unspecified mode, so the window height is set
        // to the layout's natural height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
        // Listeners are attached after the views above are found; listner reads etComment,
        // tvCommentPub and srlComment.
        listner();
    }

    /**
     * Enables the publish button only while the trimmed text is not empty, and wires paging for
     * the comment list.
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
        // Both handlers read the field s_id, which is the post of the most recently opened comment
        // dialog.
        srlComment.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more sends the current cursor, the ss_id of the last comment loaded.
                loadSpeechList(s_id);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets the cursor and the mirror list, and the next response replaces
                // the adapter data because index is 0.
                index = 0;
                commentBeanList.clear();
                loadSpeechList(s_id);
            }
        });
    }

    // 显示评论列表
    private void disPlayCommentList(int s_id) {
        // A fresh list and a fresh adapter for every dialog, so comments of an earlier post are
        // never shown.
        commentBeanList = new ArrayList<>();
        commentBeanList.clear();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(manager);
        commentAdapter = new CommentAdapter();
        rvComment.setAdapter(commentAdapter);
        // This loading dialog is closed by loadSpeechList on every path: offline, error or
        // response.
        DialogUtils.LoadDialog(getActivity(), "");
        loadSpeechList(s_id);
    }

    /**
     * Fetches one page of comments for post s_id starting after cursor index. The first page
     * replaces the adapter data and records the total; later pages are appended, and the cursor
     * moves to the last ss_id received.
     */
    private void loadSpeechList(int s_id) {
        // Offline, both spinners close without a request and the cursor stays as it was.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            DialogUtils.dissDialog();
            srlComment.finishRefresh(0);
            srlComment.finishLoadmore(0);
        } else {
            // The cursor goes out as i_num.
            OkHttpUtils.post()
                    .url(urlSeeSpeech)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("s_id", "" + s_id)
                    .addParams("i_num", "" + index)
                    .build()
                    .execute(new GenericsCallback<CommentBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                            srlComment.finishRefresh(0);
                            srlComment.finishLoadmore(0);
                        }

                        @Override
                        public void onResponse(CommentBean responseJson, int i) {
                            // Only 200 changes the list; any other code leaves the rows as they
                            // were.
                            if (responseJson.getCode() == 200) {
                                List<CommentBean.MessageBean> messageBeanList = responseJson.getMessage();
                                if (messageBeanList.size() > 0) {
                                    if (index == 0) {
                                        // The total from all_num is kept in the static Apn.NUM,
                                        // and only on the first page.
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
                                    // A non-empty page turns load-more back on, since an earlier
                                    // empty page may have switched it off.
                                    srlComment.setLoadmoreFinished(false);
                                    // The cursor becomes the ss_id of the last row; the next
                                    // load-more asks for what follows it.
                                    index = messageBeanList.get(messageBeanList.size() - 1).getSs_id();
                                } else {
                                    // An empty reply closes the spinners and stops load-more.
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
                                // A 500 reply marks the adapter's load-more as failed and leaves
                                // the cursor unchanged, so load-more retries from the same place.
                                commentAdapter.loadMoreFail();
                                srlComment.finishRefresh(0);
                                srlComment.finishLoadmore(0);
                            } else {
                                // Any other code closes the spinners and stops load-more.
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
     * Posts text speech as a comment on the post in s_id. On success it reloads the comments from
     * the first page and raises the comment count of the feed row at pos by one; on failure it
     * shows the server message. The loading dialog opened by the publish button is closed on every
     * path.
     */
    private void addComments(String speech) {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            OkHttpUtils.post()
                    .url(urlAddComments)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("s_id", "" + s_id)
                    .addParams("speech", "" + speech)
                    .build()
                    .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(UpdateIDcardPic responseJson, int i) {
                            // The reload resets index and the mirror list first, so the response
                            // replaces the comment list and shows the new comment.
                            if (responseJson.getCode() == 200) {
                                UiUtils.showToast(MyApp.getContext(), "评论成功！");
                                index = 0;
                                commentBeanList.clear();
                                loadSpeechList(s_id);
                                // pos must still point at the same post in beanList; a feed
                                // refresh between opening the dialog and this reply would change
                                // which row it indexes.
                                beanList.get(pos).setSsc(beanList.get(pos).getSsc() + 1);
                                discoveryAdapter.setNewData(beanList);
                                discoveryAdapter.notifyDataSetChanged();
                            } else {
                                UiUtils.showToast(MyApp.getContext(), responseJson.getMsg());
                            }
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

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
            discoveryAdapter.notifyDataSetChanged();
            loadDiscoveryInfo();
        }
    }

    /**
     * Fetches feed page page. Page 0 replaces beanList with the response list, later pages are
     * appended; an empty page or an unknown code stops load-more, and an unknown code on page 0
     * also shows the no-data text.
     */
    private void loadDiscoveryInfo() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            // Offline, only a running refresh is closed, with a one-second delay; a pending
            // load-more is not closed here.
            if (srlDiscovery.isRefreshing()) {
                srlDiscovery.finishRefresh(1000);
            }
        } else {
            // The page goes out as p_num.
            OkHttpUtils.post()
                    .url(urlShowSunborn)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("p_num", "" + page)
                    .build()
                    .execute(new GenericsCallback<DiscoveryBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            // Step the page back so the next load-more asks for the page that
                            // failed.
                            if (page > 0) {
                                page--;
                            }
                            // The callback can run after onDestroyView, when unbinding has set the
                            // bound views to null, hence the checks.
                            if (srlDiscovery != null) {
                                srlDiscovery.finishRefresh(0);
                                srlDiscovery.finishLoadmore(0);
                            }
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(DiscoveryBean responseJson, int i) {
                            if (responseJson.getCode() == 200) {
                                if (tvNoData != null) {
                                    tvNoData.setVisibility(View.GONE);
                                }
                                List<DiscoveryBean.SpeechBean> speechBeanList = responseJson.getSpeech();
                                if (speechBeanList.size() > 0) {
                                    // Page 0 takes the response list itself as beanList, replacing
                                    // what a refresh cleared.
                                    if (page == 0) {
                                        beanList = speechBeanList;
                                    } else {
                                        beanList.addAll(speechBeanList);
                                    }
                                    discoveryAdapter.setNewData(beanList);
                                    discoveryAdapter.notifyDataSetChanged();
                                    if (srlDiscovery != null) {
                                        srlDiscovery.finishRefresh(0);
                                        srlDiscovery.finishLoadmore(0);
                                        // A non-empty page turns load-more back on after an
                                        // earlier empty page had switched it off.
                                        srlDiscovery.setLoadmoreFinished(false);
                                    }
                                } else {
                                    if (page == 0) {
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
                                // A 500 reply leaves the list unchanged, steps the page counter
                                // back, stops the spinners and marks the adapter's load-more as
                                // failed.
                                UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                                discoveryAdapter.loadMoreFail();
                                if (page > 0) {
                                    page--;
                                }
                                if (srlDiscovery != null) {
                                    srlDiscovery.finishRefresh(0);
                                    srlDiscovery.finishLoadmore(0);
                                }
                            } else {
                                // For an unknown code the no-data text is shown only on page 0; on
                                // later pages the rows already shown stay.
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
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(networkChangeReceiver);
        unbinder.unbind();
    }

    @Override
    public void onPictureLongPress(ImageView v, String url, int pos) {
        picurl = url;
        saveDialog();
    }

    @Override
    public void onThumbPictureClick(ImageView i, List<ImageView> imageGroupList, List<String> urlList) {
        vImageWatcher.show(i, imageGroupList, urlList);
    }

    /**
     * Builds the full-width bottom save dialog with cancel and save buttons; it replaces
     * mCameraDialog, so the field now refers to this dialog.
     */
    private void saveDialog() {
        mCameraDialog = new Dialog(context, R.style.my_share_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_save, null);
        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener1);
        root.findViewById(R.id.btn_save).setOnClickListener(btnlistener1);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    /**
     * Inner class, so it reads and changes the fragment's beanList and page directly.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * On Wi-Fi or mobile data the feed is loaded from page 0 only while beanList is empty; a
         * connection change never reloads a feed that already has rows, and other network types do
         * nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectionManager = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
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
                // With no active network the receiver shows a toast, closes the loading dialog and
                // leaves the list as it is.
                UiUtils.showToast(context, "当前无网络连接");
                DialogUtils.dissDialog();
            }
        }
    }

    /**
     * Downloads the picture at url on a new thread with DownLoadImageService. The callbacks run on
     * that thread, so they only post a message; the toast is shown by the handler.
     */
    private void onDownLoad(String url) {
        DownLoadImageService service = new DownLoadImageService(getActivity(),
                url,
                new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(File file) {
                    }

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap) {
                        // A Bitmap success posts MSG_VISIBLE, and a failure posts MSG_ERROR.
                        final Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        final Message message = new Message();
                        message.what = MSG_ERROR;
                        handler.sendMessage(message);
                    }
                });
        //启动图片下载线程
        new Thread(service).start();
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment, where the toasts are shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    // The path in the toast is built from the public Pictures directory and a
                    // fixed subfolder name; it is only shown, and no file is checked.
                    File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(),
                            "全民惊喜图片");
                    UiUtils.showToast(context, "已保存到" + appDir.toString());
                    break;
                case MSG_ERROR:
                    UiUtils.showToast(context, "保存失败！");
                    break;
            }
        }
    };
}
