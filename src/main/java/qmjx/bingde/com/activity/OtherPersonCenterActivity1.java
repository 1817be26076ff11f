/*
 * Shows another user's profile, whose u_id, avatar and name arrive as intent extras, in two tabs:
 * a lucky record list and a list of sunborn posts, each paged inside its own SmartRefreshLayout.
 * initData reads the extras and the viewer's stored login, builds both adapters and the
 * ImageWatcher, selects the lucky record tab and requests the first page of both lists. On a
 * sunborn post, a like changes the row at once and is undone if the request fails, and a comment
 * tap opens a bottom dialog that pages comments by cursor and can post new ones. A long press on a
 * picture in the viewer opens a second bottom dialog that downloads the picture on a worker thread
 * and reports back through a Handler. The two dialogs share mCameraDialog, the two tabs share
 * page, and the comment dialog's field references stay valid until the next dialog replaces them.
 */
package qmjx.bingde.com.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import butterknife.OnClick;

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
import qmjx.bingde.com.adapter.LuckyRecordAdapter;
import qmjx.bingde.com.adapter.SunbornAdapter1;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.CommentBean;
import qmjx.bingde.com.bean.DiscoveryBean;
import qmjx.bingde.com.bean.LuckyRecordBean;
import qmjx.bingde.com.bean.UpdateIDcardPic;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.DownLoadImageService;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.SoftKeyBoardListener;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.GlideCircleImage;
import qmjx.bingde.com.view.photoview.MessagePicturesLayout;
import qmjx.bingde.com.view.photoview.SpaceItemDecoration;
import qmjx.bingde.com.view.photoview.Utils;

/**
 * Implements MessagePicturesLayout.Callback so thumbnail taps in the sunborn adapter open
 * vImageWatcher. It also implements the long-press listener so a held picture in that viewer
 * offers a save dialog.
 */
public class OtherPersonCenterActivity1 extends BaseActivity implements MessagePicturesLayout.Callback, ImageWatcher.OnPictureLongPressListener {
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.v_fit)
    View vFit;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_selected_lucky)
    TextView tvSelectedLucky;
    @BindView(R.id.rl_lucky_record)
    RelativeLayout rlLuckyRecord;
    @BindView(R.id.tv_selected_sunborn)
    TextView tvSelectedSunborn;
    @BindView(R.id.rl_sunborn)
    RelativeLayout rlSunborn;
    @BindView(R.id.rv_lucky_record)
    RecyclerView rvLuckyRecord;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    /**
     * srlPersonCenter2 wraps the lucky record list and srlPersonCenter3 the sunborn list.
     * changeDisplay keeps only one of them visible, but both keep their own refresh and load-more
     * state.
     */
    @BindView(R.id.srl_person_center2)
    SmartRefreshLayout srlPersonCenter2;
    @BindView(R.id.srl_person_center3)
    SmartRefreshLayout srlPersonCenter3;
    @BindView(R.id.rv_sunborn)
    RecyclerView rvSunborn;
    @BindView(R.id.tv_no_data1)
    TextView tvNoData1;
    /**
     * Collects every lucky record page received. The adapter is fed separately, through setNewData
     * on page 0 and addData afterwards.
     */
    private List<LuckyRecordBean.SurpriseBean> luckyRecordBeanList;
    /**
     * The very list given to sunbornAdapter through setNewData. The like and comment handlers
     * index into it by adapter position, so it must stay in the same order as the adapter's rows.
     */
    private List<DiscoveryBean.SpeechBean> discoveryBeanList;
    private LuckyRecordAdapter luckyRecordAdapter;
    private SunbornAdapter1 sunbornAdapter;
    /**
     * One page counter is shared by both tabs. A tab switch or pull-to-refresh resets it to 0, and
     * load-more increments it. Both requests send it as p_num.
     */
    private int page = 0;
    /**
     * Filled from the intent extras in initData. The sunborn response callback declares its own
     * head_icon and user_name, so those updates never reach these fields.
     */
    private String head_icon;
    private String user_name;
    private String urlShowSunborn = Apn.SERVERURL + Apn.SHOWSUNBORN;
    private String urlSunbornLikes = Apn.SERVERURL1 + Apn.SUNBORNLIKES;
    private String urlSeeSpeech = Apn.SERVERURL + Apn.SEESPEECH;
    private String urlLuckyRecord = Apn.SERVERURL + Apn.LUCKYRECORD;
    private String urlAddComments = Apn.SERVERURL1 + Apn.ADDCOMMENTS;
    /**
     * u_id is the profile owner taken from the extras and sent as show_u_id. userId is the
     * logged-in viewer read from SPUtils and sent as u_id together with authkey.
     */
    private int u_id;
    private int userId;
    /**
     * The value "-1" is treated as not logged in. The like and comment-publish handlers then open
     * LoggingActivity instead of sending a request.
     */
    private String userAuthkey;
    /**
     * While false, initData gives ImageWatcher the status bar height as its top offset and passes
     * false to Utils.fitsSystemWindows for vFit.
     */
    boolean isTranslucentStatus = false;
    private SPUtils spUser;
    /**
     * 1 selects the lucky record tab and 2 the sunborn tab, as changeDisplay reads it.
     */
    private int selectedItem = 1;
    private ImageWatcher vImageWatcher;
    /**
     * The post whose comment dialog is open. It is set by the ll_comment click and read again by
     * addComments and by the comment list's refresh and load-more.
     */
    private int s_id;
    private List<CommentBean.MessageBean> commentBeanList;
    private RecyclerView rvComment;
    private RelativeLayout rlComment;
    private CommentAdapter commentAdapter;
    private Dialog mCameraDialog;
    private EditText etComment;
    private TextView tvCommentPub;
    /**
     * Comment cursor sent as i_num. 0 asks for the first page, and loadSpeechList moves it forward
     * after each non-empty page.
     */
    private int index = 0;
    private SmartRefreshLayout srlComment;
    private String commentContent;
    /**
     * Adapter position of the post whose comment dialog is open. addComments uses it to raise that
     * row's comment count after a successful post.
     */
    private int pos;
    /**
     * Click handler for the comment dialog's publish button and close icon, attached each time
     * disPlayCommentDialog builds the dialog.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_comment_pub:
                   // Publishing needs a login. The text is trimmed, so input made only of spaces
                   // counts as empty and only shows a toast.
                   if(!userAuthkey.equals("-1")){
                       String s = etComment.getText().toString().trim();
                       if(TextUtils.isEmpty(s)) {
                           UiUtils.showToast(MyApp.getContext(), "请先填写评论内容");
                       }else{
                           // The input is cleared before the request starts, and the loading
                           // dialog opened next is dismissed on every path of addComments.
                           etComment.setText("");
                           DialogUtils.LoadDialog(context,"正在发表");
                           addComments(s);
                       }
                   }else{
                      startActivity(new Intent(context,LoggingActivity.class));
                   }
                    break;
                case R.id.iv_close:
                    if (null != mCameraDialog) {
                        mCameraDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Posts the comment for s_id with the viewer's credentials. On code 200 it resets the comment
     * cursor, clears the list and reloads the first page so the new comment appears. It also
     * raises the row's ssc count at pos by one, so 3 becomes 4, and redraws the sunborn list.
     */
    private void addComments(String speech) {
        // Without a network no request is sent, so the loading dialog opened by the caller must be
        // dismissed here.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            DialogUtils.dissDialog();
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
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            // A transport error only dismisses the loading dialog and logs. The
                            // text was already cleared from the input.
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(UpdateIDcardPic responseJson, int i) {
                            if (responseJson.getCode() == 200) {
                                UiUtils.showToast(MyApp.getContext(), "评论成功！");
                                // With index back at 0, loadSpeechList replaces the adapter data
                                // through setNewData instead of appending to it.
                                index = 0;
                                commentBeanList.clear();
                                loadSpeechList(s_id);
                                discoveryBeanList.get(pos).setSsc(discoveryBeanList.get(pos).getSsc() + 1);
                                sunbornAdapter.setNewData(discoveryBeanList);
                                sunbornAdapter.notifyDataSetChanged();

                            } else {
                                UiUtils.showToast(MyApp.getContext(), responseJson.getMsg());
                            }
                            // Runs after both the success and the failure branch, so the loading
                            // dialog never stays open after a response.
                            DialogUtils.dissDialog();
                        }
                    });
        }

    }

    /**
     * Message codes sent from the download callbacks to handler: MSG_VISIBLE reports a saved
     * picture and MSG_ERROR a failed save.
     */
    public static final int MSG_VISIBLE = 0;
    public static final int MSG_ERROR = 1;
    /**
     * Click handler for the save dialog. btn_save downloads picurl, and both buttons close
     * whatever dialog mCameraDialog currently points to.
     */
    private View.OnClickListener btnlistener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_save:
                    onDownLoad(picurl);
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                case R.id.btn_cancel:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;

            }
        }
    };
    /**
     * The URL of the picture last long-pressed in the viewer, set by onPictureLongPress before the
     * save dialog opens.
     */
    private String picurl = "";
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper. The
     * download callbacks post here so their toasts run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    // The path in the toast is built here from the public Pictures directory and a
                    // fixed folder name. It is not reported by the download, so the two must be
                    // kept in step by hand.
                    File appdir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    String dirName = "全民惊喜图片";
                    File mFileDir = new File(appdir, dirName);
                    UiUtils.showToast(context, "已保存到" + mFileDir.toString());
                    break;
                case MSG_ERROR:
                    UiUtils.showToast(context, "保存失败！");

                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_person_center1;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        rvSunborn.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_like:
                        if (!userAuthkey.equals("-1")) {
                            // This local s_id shadows the field. Liking uses the tapped row's id
                            // without changing the post that the comment dialog works on.
                            int s_id = discoveryBeanList.get(position).getS_id();
                            int sp_isset = discoveryBeanList.get(position).getSp_isset();
                            // The like state and count change locally before the request.
                            // likesOrNot undoes them when the server does not record the tap.
                            // Example: sp_isset 0 and spc 5 become 1 and 6, and s_isset=0 is sent.
                            if (sp_isset == 0) {
                                discoveryBeanList.get(position).setSp_isset(1);
                                discoveryBeanList.get(position).setSpc(discoveryBeanList.get(position).getSpc() + 1);
                                sunbornAdapter.setNewData(discoveryBeanList);
                                sunbornAdapter.notifyDataSetChanged();
                                likesOrNot(0, s_id);
                            } else {
                                discoveryBeanList.get(position).setSp_isset(0);
                                discoveryBeanList.get(position).setSpc(discoveryBeanList.get(position).getSpc() - 1);
                                sunbornAdapter.setNewData(discoveryBeanList);
                                sunbornAdapter.notifyDataSetChanged();
                                likesOrNot(1, s_id);
                            }
                        } else {
                            startActivity(new Intent(context, LoggingActivity.class));
                        }
                        break;
                    case R.id.ll_comment:
                        // pos and the field s_id are stored before the dialog opens, because
                        // addComments and the comment list listeners read them later.
                        pos=position;
                        s_id = discoveryBeanList.get(position).getS_id();
                        disPlayCommentDialog(s_id);
                        break;
                }
            }
        });
        // Moves the comment input bar up by the keyboard height so it stays visible, and puts it
        // back when the keyboard hides. rlComment is null until the first comment dialog is built,
        // hence the checks.
        SoftKeyBoardListener.setListener(this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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
        srlPersonCenter3.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData1 != null) {
                    tvNoData1.setVisibility(View.GONE);
                }
                // The shared page goes up, so a load-more from page 2 requests p_num=3.
                // finishFailedLoad brings it back to 2 if that page fails.
                page++;
                loadSunbornData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData1 != null) {
                    tvNoData1.setVisibility(View.GONE);
                }
                page = 0;
                // loadSunbornData always appends to discoveryBeanList, even on page 0, so a
                // refresh must empty the list first or every post would appear twice.
                discoveryBeanList.clear();
                sunbornAdapter.notifyDataSetChanged();
                loadSunbornData();
            }
        });
        srlPersonCenter2.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                page++;
                loadLuckyRecordData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData != null) {
                    tvNoData.setVisibility(View.GONE);
                }
                page = 0;
                // The adapter is not cleared here, because a non-empty page 0 response replaces
                // its data through setNewData.
                luckyRecordBeanList.clear();
                loadLuckyRecordData();
            }
        });
    }

    @Override
    public void initData() {
        // The SPUtils store must exist before userId and userAuthkey are read a few lines below,
        // and again in onResume.
        spUser = new SPUtils(context, Apn.USER);
        u_id = getIntent().getExtras().getInt("u_id");
        head_icon = getIntent().getExtras().getString("head_icon");
        user_name = getIntent().getExtras().getString("user_name");
        tvName.setText(user_name);
        tvTitle.setText("TA的个人中心");
        // Shows the avatar from the extras at once. A non-empty sunborn page later replaces it
        // with the head_icon of that page's first post.
        Glide.with(MyApp.getContext()).load(CommonUtil.getUrl(head_icon)).transform(new GlideCircleImage(context)).placeholder(R.drawable.team_avator).into(ivAvator);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        luckyRecordBeanList = new ArrayList<>();
        luckyRecordAdapter = new LuckyRecordAdapter();
        discoveryBeanList = new ArrayList<>();
        sunbornAdapter = new SunbornAdapter1();
        // Thumbnail taps inside sunborn rows are passed to onThumbPictureClick, which opens
        // vImageWatcher.
        sunbornAdapter.setPictureClickCallback(this);
        LinearLayoutManager manager2 = new LinearLayoutManager(context);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvSunborn.setLayoutManager(manager2);
        // Separates sunborn rows with a 14-unit gap drawn in the given colour.
        rvSunborn.addItemDecoration(new SpaceItemDecoration(this).setSpace(14).setSpaceColor(0xffECECEC));
        rvSunborn.setAdapter(sunbornAdapter);
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvLuckyRecord.setLayoutManager(manager1);
        rvLuckyRecord.setAdapter(luckyRecordAdapter);
        // The viewer gets a top offset equal to the status bar height, an error image, and the
        // long-press listener. Its Loader passes Glide's bitmap callbacks on to ImageWatcher's
        // LoadCallback.
        vImageWatcher = ImageWatcher.Helper.with(this)
                .setTranslucentStatus(!isTranslucentStatus ? Utils.calcStatusBarHeight(this) : 0)
                .setErrorImageRes(R.mipmap.error_picture)
                .setHintMode(1)
                .setHintColor(getResources().getColor(R.color.red), getResources().getColor(R.color.white))
                .setOnPictureLongPressListener(this)
                .setLoader(new ImageWatcher.Loader() {
                    @Override
                    public void load(Context context, String url, final ImageWatcher.LoadCallback loadCallback) {
                        // asBitmap makes Glide deliver a Bitmap, which is the type that
                        // ImageWatcher.LoadCallback takes in onResourceReady.
                        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                loadCallback.onResourceReady(resource);
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                loadCallback.onLoadStarted(placeholder);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                loadCallback.onLoadFailed(errorDrawable);
                            }
                        });
                    }
                })
                .create();
        Utils.fitsSystemWindows(isTranslucentStatus, vFit);
        // Only the lucky record tab is shown at first, but loadData fetches page 0 of both lists
        // so the sunborn tab is ready when selected.
        changeDisplay(selectedItem);
        loadData();
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to the layout inflated by the base class.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
    }

    /**
     * s_isset is the like state before the tap: 0 likes the post, 1 removes the like. Failures
     * undo the local change and are logged or toasted.
     */
    private void likesOrNot(final int s_isset, final int s_id) {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            undoLike(s_isset, s_id);
        } else {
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
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            undoLike(s_isset, s_id);
                        }

                        @Override
                        public void onResponse(UpdateIDcardPic responseJson, int i) {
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
    private void undoLike(int s_isset, int s_id) {
        // A negative result from DiscoveryBean.undoLike means no row was changed, so the list is
        // redrawn only when one was.
        if (DiscoveryBean.undoLike(discoveryBeanList, s_isset, s_id) >= 0) {
            sunbornAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Ends the spinners of a list whose page did not arrive, and steps back the page that
     * load-more advanced.
     */
    private void finishFailedLoad(SmartRefreshLayout layout) {
        // Page 0 is never stepped back, so a failed first load leaves page at 0 rather than -1.
        if (page > 0) {
            page--;
        }
        layout.finishRefresh(0);
        layout.finishLoadmore(0);
    }

    /**
     * Both requests are sent at once and both read page 0, since nothing has changed page yet.
     */
    private void loadData() {
        loadLuckyRecordData();
        loadSunbornData();

    }


    /**
     * Sends show_u_id and p_num. With page 0 the adapter data is replaced, and later pages
     * append to it. An empty page stops load-more. A code other than 200 or 500 shows tvNoData on
     * the first page and stops load-more; 500 marks the adapter's load-more as failed. No
     * network, an error and 500 step page back and stop the spinners.
     */
    private void loadLuckyRecordData() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            finishFailedLoad(srlPersonCenter2);
        } else {
            OkHttpUtils
                    .post()
                    .url(urlLuckyRecord)
                    .addParams("show_u_id", "" + u_id)
                    .addParams("p_num", "" + page)
                    .build()
                    .execute(new GenericsCallback<LuckyRecordBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            DialogUtils.dissDialog();
                            KLog.i(e);
                            finishFailedLoad(srlPersonCenter2);
                        }

                        @Override
                        public void onResponse(LuckyRecordBean responseJson, int i) {

                            if (responseJson.getCode() == 200) {
                                if (tvNoData != null) {
                                    tvNoData.setVisibility(View.GONE);
                                }
                                List<LuckyRecordBean.SurpriseBean> surpriseBeanList = responseJson.getSurprise();
                                // A non-empty page keeps load-more open. The list gets the same
                                // rows that the adapter received.
                                if (surpriseBeanList.size() > 0) {
                                    if (page == 0) {
                                        luckyRecordAdapter.setNewData(surpriseBeanList);
                                    } else {
                                        luckyRecordAdapter.addData(surpriseBeanList);
                                    }
                                    luckyRecordBeanList.addAll(surpriseBeanList);
                                    luckyRecordAdapter.notifyDataSetChanged();
                                    srlPersonCenter2.finishRefresh(0);
                                    srlPersonCenter2.finishLoadmore(0);
                                    // Reopens load-more, which an earlier empty page or error may
                                    // have closed.
                                    srlPersonCenter2.setLoadmoreFinished(false);
                                } else {
                                    if (page == 0) {
                                        srlPersonCenter2.finishRefresh(0);
                                        srlPersonCenter2.finishLoadmore(0);
                                        srlPersonCenter2.setLoadmoreFinished(true);
                                    } else {
                                        srlPersonCenter2.finishLoadmore(0);
                                        srlPersonCenter2.setLoadmoreFinished(true);
                                    }

                                }
                            } else if (responseJson.getCode() == 500) {
                                UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                                // Marks the adapter's own load-more as failed, on top of the
                                // spinner handling in finishFailedLoad.
                                luckyRecordAdapter.loadMoreFail();
                                finishFailedLoad(srlPersonCenter2);
                            } else {
                                // The empty-state text is shown only for the first page, so a
                                // failing later page keeps the rows already shown.
                                if (page == 0 && tvNoData != null) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                                srlPersonCenter2.finishRefresh(0);
                                srlPersonCenter2.finishLoadmore(0);
                                srlPersonCenter2.setLoadmoreFinished(true);
                            }

                        }
                    });
        }
    }

    /**
     * Sends the viewer's credentials with show_u_id and p_num, and shows a loading dialog that
     * each callback dismisses. A non-empty page is appended to discoveryBeanList, whatever the
     * page number, and the whole list is handed back to the adapter, so page 0 callers clear the
     * list first. The header name and avatar are taken from the page's first post. The handling of
     * empty pages, code 500 and other codes matches loadLuckyRecordData, using tvNoData1.
     */
    private void loadSunbornData() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            // No loading dialog was opened on this path, so only the spinners and the page counter
            // are reset.
            finishFailedLoad(srlPersonCenter3);
        } else {
            DialogUtils.LoadDialog(context, "加载中");
            OkHttpUtils
                    .post()
                    .url(urlShowSunborn)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("show_u_id", "" + u_id)
                    .addParams("p_num", "" + page)
                    .build()
                    .execute(new GenericsCallback<DiscoveryBean>(new JsonGenericsSerializator()) {
                        // These fields shadow the activity's head_icon and user_name, so the
                        // values read below only reach the views.
                        private String head_icon;
                        private String user_name;

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            DialogUtils.getInstance();
                            DialogUtils.dissDialog();
                            KLog.i(e);
                            finishFailedLoad(srlPersonCenter3);
                        }

                        @Override
                        public void onResponse(DiscoveryBean responseJson, int i) {
                            if (responseJson.getCode() == 200) {
                                if (tvNoData1 != null) {
                                    tvNoData1.setVisibility(View.GONE);
                                }
                                List<DiscoveryBean.SpeechBean> speechBeanList = responseJson.getSpeech();
                                if (speechBeanList.size() > 0) {
                                    // Refreshes the header from the first post of each non-empty
                                    // page, including later pages.
                                    user_name = speechBeanList.get(0).getUser_name();
                                    tvName.setText(user_name);
                                    head_icon = speechBeanList.get(0).getHead_icon();
                                    Glide.with(MyApp.getContext()).load(CommonUtil.getUrl(head_icon)).transform(new GlideCircleImage(context)).placeholder(R.drawable.team_avator).into(ivAvator);
                                    // Unlike the lucky record list, the adapter always gets the
                                    // whole accumulated list. The like and comment handlers rely
                                    // on this when they index discoveryBeanList by adapter
                                    // position.
                                    discoveryBeanList.addAll(speechBeanList);
                                    sunbornAdapter.setNewData(discoveryBeanList);
                                    sunbornAdapter.notifyDataSetChanged();
                                    srlPersonCenter3.finishRefresh(0);
                                    srlPersonCenter3.finishLoadmore(0);
                                    srlPersonCenter3.setLoadmoreFinished(false);
                                } else {
                                    // An empty page stops the spinners and closes load-more.
                                    if (page == 0) {
                                        srlPersonCenter3.finishRefresh(0);
                                        srlPersonCenter3.finishLoadmore(0);
                                        srlPersonCenter3.setLoadmoreFinished(true);
                                    } else {
                                        srlPersonCenter3.finishLoadmore(0);
                                        srlPersonCenter3.setLoadmoreFinished(true);
                                    }

                                }
                            } else if (responseJson.getCode() == 500) {
                                UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                                sunbornAdapter.loadMoreFail();
                                finishFailedLoad(srlPersonCenter3);
                            } else {
                                if (page == 0 && tvNoData1 != null) {
                                    tvNoData1.setVisibility(View.VISIBLE);
                                }

                                srlPersonCenter3.finishRefresh(0);
                                srlPersonCenter3.finishLoadmore(0);
                                srlPersonCenter3.setLoadmoreFinished(true);
                            }
                            // Reached after every branch of the response, so the loading dialog
                            // closes whatever the code was.
                            DialogUtils.getInstance();
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }


    /**
     * Selecting a tab always reloads it from page 0. This also resets the shared page counter that
     * the other tab may have advanced.
     */
    @OnClick({R.id.rl_lucky_record, R.id.rl_sunborn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_lucky_record:
                selectedItem = 1;
                changeDisplay(selectedItem);
                page = 0;
                luckyRecordBeanList.clear();
                loadLuckyRecordData();
                break;
            case R.id.rl_sunborn:
                selectedItem = 2;
                changeDisplay(selectedItem);
                page = 0;
                discoveryBeanList.clear();
                // The sunborn adapter is redrawn empty here, because the response appends to this
                // same list.
                sunbornAdapter.notifyDataSetChanged();
                loadSunbornData();
                break;
        }
    }

    /**
     * Shows the red marker behind the chosen tab and the matching refresh layout. Values other
     * than 1 and 2 change nothing.
     */
    private void changeDisplay(int selectedItem) {
        if (selectedItem == 1) {
            tvSelectedLucky.setBackgroundColor(Color.parseColor("#ff0000"));
            tvSelectedSunborn.setBackground(null);
            srlPersonCenter2.setVisibility(View.VISIBLE);
            srlPersonCenter3.setVisibility(View.GONE);
        } else if (selectedItem == 2) {
            tvSelectedLucky.setBackground(null);
            tvSelectedSunborn.setBackgroundColor(Color.parseColor("#ff0000"));
            srlPersonCenter2.setVisibility(View.GONE);
            srlPersonCenter3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new bottom dialog each time and replaces the rvComment, rlComment, etComment,
     * tvCommentPub and srlComment fields. The click, keyboard and list listeners therefore always
     * act on the latest dialog. The first comment page is requested before the dialog is shown.
     */
    private void disPlayCommentDialog(int s_id) {
        mCameraDialog = new Dialog(context,
                R.style.my_share_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialog_comment, null);
        root.findViewById(R.id.iv_close).setOnClickListener(btnlistener);
        root.findViewById(R.id.tv_comment_pub).setOnClickListener(btnlistener);
        rvComment = root.findViewById(R.id.rv_comment);
        rlComment = root.findViewById(R.id.rl_comment);
        etComment = root.findViewById(R.id.et_comment);
        tvCommentPub = root.findViewById(R.id.tv_comment_pub);
        srlComment = root.findViewById(R.id.srl_comment);
        disPlayCommentList(s_id);
        // 将布局设置给Dialog
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        // 设置dialog显示在底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // Full screen width. measure(0, 0) passes unspecified measure specs, so the height is the
        // content's own measured height.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels;
        // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        // 高度
        lp.alpha = 9f; /// 透明度
        dialogWindow.setAttributes(lp);
        // mCameraDialog is shared with saveDialog, so the close and cancel handlers dismiss
        // whichever of the two was built last.
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
        // Must run after the dialog's views are assigned above, because it attaches listeners to
        // etComment and srlComment.
        listner();
    }

    /**
     * Greys out and disables the publish button while the trimmed input is empty, and enables it
     * in blue otherwise. It also wires refresh and load-more for the comment list.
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
                    //灰色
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
        srlComment.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more sends the cursor left by the previous page, and the post in the field
                // s_id.
                loadSpeechList(s_id);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets the cursor to 0 so the first page replaces the adapter data.
                index = 0;
                commentBeanList.clear();
                loadSpeechList(s_id);
            }
        });
    }

    /**
     * Starts a new comment list and cursor for each dialog, gives the RecyclerView a new adapter,
     * and requests the first page.
     */
    private void disPlayCommentList(int s_id) {
        commentBeanList = new ArrayList<CommentBean.MessageBean>();
        commentBeanList.clear();
        index = 0;
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(manager);
        commentAdapter = new CommentAdapter();
        rvComment.setAdapter(commentAdapter);
        loadSpeechList(s_id);
    }

    /**
     * Pages comments by cursor: i_num is 0 for the first page, then the last ss_id received.
     * Example: a page ending with ss_id 31 makes the next request send i_num=31. Failures are
     * logged and stop the spinners.
     */
    private void loadSpeechList(int s_id) {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            srlComment.finishRefresh(0);
            srlComment.finishLoadmore(0);
        } else {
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
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            srlComment.finishRefresh(0);
                            srlComment.finishLoadmore(0);
                        }

                        @Override
                        public void onResponse(CommentBean responseJson, int i) {
                            if (responseJson.getCode() == 200) {


                                List<CommentBean.MessageBean> messageBeanList = responseJson.getMessage();
                                if (messageBeanList.size() > 0) {
                                    if (index == 0) {
                                        // Only a non-empty first page stores all_num in the static
                                        // Apn.NUM, which stays set after this dialog closes.
                                        Apn.NUM=responseJson.getAll_num();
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
                                    // 下一页从最后一条评论的 ss_id 开始
                                    index = messageBeanList.get(messageBeanList.size() - 1).getSs_id();
                                } else {
                                    // An empty page stops the spinners and closes load-more.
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
                                // Code 500 marks the adapter's load-more as failed and stops
                                // the spinners.
                                commentAdapter.loadMoreFail();
                                srlComment.finishRefresh(0);
                                srlComment.finishLoadmore(0);
                            } else {
                                srlComment.finishRefresh(0);
                                srlComment.finishLoadmore(0);
                                srlComment.setLoadmoreFinished(true);
                            }

                        }
                    });
        }
    }

    @Override
    public void onPictureLongPress(ImageView v, String url, int pos) {
        picurl = url;
        saveDialog();
    }

    @Override
    public void onThumbPictureClick(ImageView imageView, List<ImageView> imageGroupList, List<String> urlList) {
        vImageWatcher.show(imageView, imageGroupList, urlList);
    }

    /**
     * Same bottom-dialog setup as disPlayCommentDialog, using the save layout. It replaces
     * mCameraDialog, so an open comment dialog is no longer reachable through that field.
     */
    private void saveDialog() {
        mCameraDialog = new Dialog(context,
                R.style.my_share_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialog_save, null);
        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener1);
        root.findViewById(R.id.btn_save).setOnClickListener(btnlistener1);
        // 将布局设置给Dialog
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        // 设置dialog显示在底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels;
        // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        // 高度
        lp.alpha = 9f; /// 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    /**
     * Runs DownLoadImageService on a new thread. The bitmap success callback and the failure
     * callback each post a message to handler, which shows the result toast on the main thread.
     * The File success callback does nothing.
     */
    private void onDownLoad(String url) {
        DownLoadImageService service = new DownLoadImageService(context, url,
                new ImageDownLoadCallBack() {

                    @Override
                    public void onDownLoadSuccess(File file) {
                    }

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap) {
                        Message msg = new Message();
                        msg.what = MSG_VISIBLE;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        Message msg = new Message();
                        msg.what = MSG_ERROR;
                        handler.sendMessage(msg);

                    }
                });
        new Thread(service).start();
    }

    @Override
    public void onBackPressed() {
        if (!vImageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }

}
