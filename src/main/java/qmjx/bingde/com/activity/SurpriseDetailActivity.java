/*
 * Shows the detail page for one activity period, fetched by its id, and lets the user join it,
 * bookmark it, watch a replay or share it. initData picks goodsAid from the intent extras
 * according to "page" and fires the detail and help requests. The detail response fills the shared
 * fields basic, activity_info, a_state, d_id, max and c_isset, which later clicks and dialogs
 * depend on, so joining, collecting and sharing only work fully once it has arrived. Every bottom
 * dialog is held in mCameraDialog, and all their buttons go through btnlistener. Scrolling fades
 * the title bar, and a CountDownTimer shows the time left.
 */
package qmjx.bingde.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.DescAdapter;
import qmjx.bingde.com.adapter.PeriodAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.CommonGoods;
import qmjx.bingde.com.bean.GoodsClassify;
import qmjx.bingde.com.bean.GoodsDeatilBean;
import qmjx.bingde.com.bean.ParticipateBean;
import qmjx.bingde.com.bean.PlaybackBean;
import qmjx.bingde.com.bean.ResponseMessage;
import qmjx.bingde.com.bean.RichTextBean;
import qmjx.bingde.com.bean.ServerExplainBean;
import qmjx.bingde.com.bean.SmallSurprise;
import qmjx.bingde.com.bean.SupriseHelpBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.http.Comments;
import qmjx.bingde.com.utils.ColorUtil;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;
import qmjx.bingde.com.utils.DensityUtils;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.GlideImageLoader;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.SoftKeyBoardListener;
import qmjx.bingde.com.utils.StatusBarUtil;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.video.MyVideoActivity;
import qmjx.bingde.com.view.GlideCircleImage;
import qmjx.bingde.com.view.KeyboardListenRelativeLayout;
import qmjx.bingde.com.view.ReboundScrollView;

/**
 * Views are bound by ButterKnife in onCreate, and each field below is filled from a server
 * response rather than from the intent.
 */
public class SurpriseDetailActivity extends BaseActivity {

    /**
     * Progress bar in the panel for states above 2; its max is a_overall and its progress is
     * a_user_num.
     */
    @BindView(R.id.rcp_progress_losted)
    RoundCornerProgressBar rcpProgressLosted;
    @BindView(R.id.tv_realit_join)
    TextView tvRealitJoin;
    @BindView(R.id.tv_all_requre)
    TextView tvAllRequre;
    /**
     * disPlayByAStatu keeps one of these three status labels visible and hides the other two.
     */
    @BindView(R.id.tv_a_statu_losted)
    TextView tvAStatuLosted;
    @BindView(R.id.tv_a_statu_procing)
    TextView tvAStatuProcing;
    @BindView(R.id.tv_a_statu_anounced)
    TextView tvAStatuAnounced;
    @BindView(R.id.keyboardRelativeLayout)
    KeyboardListenRelativeLayout keyboardRelativeLayout;
    @BindView(R.id.rl_a_statu_losted)
    LinearLayout rlAStatuLosted;
    @BindView(R.id.tv_luckey_number)
    TextView tvLuckeyNumber;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_anounce_time)
    TextView tvAnounceTime;
    @BindView(R.id.rl_a_statu_anounced)
    RelativeLayout rlAStatuAnounced;
    @BindView(R.id.rcp_progress)
    RoundCornerProgressBar rcpProgress;
    @BindView(R.id.rl_a_statu_procing)
    RelativeLayout rlAStatuProcing;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.tv_required_count)
    TextView tvRequiredCount;
    @BindView(R.id.tv_join_count)
    TextView tvJoinCount;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    /**
     * Rows are appended here and never removed: up to four help sketches, plus up to four service
     * titles when loadServerExplain runs.
     */
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    @BindView(R.id.ll_server_explain)
    LinearLayout llServerExplain;
    @BindView(R.id.rl_lucky_replay)
    RelativeLayout rlLuckyReplay;
    /**
     * Receives the HTML from loadRichText through loadData.
     */
    @BindView(R.id.web)
    WebView web;

    @BindView(R.id.back)
    LinearLayout back;
    /**
     * Text is set once when no time remains, or on every tick of countDownTimer.
     */
    @BindView(R.id.count_down_view)
    TextView countDownView;
    @BindView(R.id.ll_cutdown)
    LinearLayout llCutdown;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * The measured height of the banner goes into height1, and its on-screen Y goes into height;
     * both drive the title fade.
     */
    @BindView(R.id.my_banner)
    Banner myBanner;
    @BindView(R.id.rbsv)
    ReboundScrollView rbsv;
    /**
     * Alpha and background colour are set on every scroll by handleTitleBarColorEvaluate.
     */
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.tv_show_text)
    TextView tvShowText;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Endpoint URLs are built by joining an Apn base with a path; collection and playback use
     * SERVERURL1 and SERVERURL2 instead of SERVERURL.
     */
    private String urlGoodsDetail = Apn.SERVERURL + Apn.GOODSDETAIL;
    private String urlServerExplain = Apn.SERVERURL + Apn.SERVEREXPLAIN;
    private String urlDetailShow = Apn.SERVERURL + Apn.DETAILSHOW;
    private String urlParticipate = Apn.SERVERURL + Apn.PARTICIPATE;
    private String urlCollection = Apn.SERVERURL1 + Apn.COLLECTION;
    /**
     * Compared with "-1" before collecting or confirming a join; a match opens LoggingActivity.
     * Read again in onResume, so a login made meanwhile takes effect.
     */
    private String userAuthkey;
    private int userId;
    /**
     * Stays 0 when the response carries no basic, and 0 is handled as an open period because every
     * check is "< 2".
     */
    private int a_state = 0;
    private String urlSeeHelp = Apn.SERVERURL + Apn.SEEHELP;
    private String seletPlayBack = Apn.SERVERURL2 + Apn.SELECTPLAYBACK;
    private CommonGoods.DealBean goods;
    private SmallSurprise.ActivityInfoBean smallgoods;
    /**
     * Intent extra that chooses where goodsAid comes from: 0 and 1 read a parcelable "goods", 2
     * reads an int "goodsAid". Any other value leaves goodsAid null.
     */
    private int page;
    /**
     * Sent as a_id in the detail request and as issue in the playback request.
     */
    private String goodsAid;
    private List<String> imageUrls;
    private GoodsDeatilBean.ActivityInfoBean activity_info;
    private GoodsDeatilBean.ActivityInfoBean.BasicBean basic;
    private SPUtils spUser;
    private SPUtils traceSpUtils;
    /**
     * Collection flag: 0 or 1 from the detail response, flipped locally after each successful
     * collection request and sent back on the next one.
     */
    private int c_isset;
    /**
     * Filled by loadHelpInfo; it feeds both the llDesc rows and the list in the explain dialog.
     */
    private List<SupriseHelpBean.HelpBean> help;
    /**
     * Filled only by loadServerExplain's callback.
     */
    private List<ServerExplainBean.ServeContentBean> serverExplainList;

    /**
     * One listener serves the buttons of the explain, share and join dialogs and dispatches on the
     * view id; the ids from the join dialog need etInput, selectNumber and goodsPrice1 already
     * assigned by disPlayJoinDialog.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:// 取消
                    // mCameraDialog is whichever dialog was built last; the null check covers
                    // clicks before any dialog exists.
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                case R.id.tv_confirm:
                    // A user who is not logged in is sent to LoggingActivity, and the dialog stays
                    // open.
                    if (!userAuthkey.equals("-1")) {
                        // With an empty quantity, break leaves the dialog open and nothing is
                        // started.
                        if (TextUtils.isEmpty(etInput.getText().toString())) {
                            break;
                        }
                        // A quantity at or above max is rewritten to max before it is read. For
                        // example, with max 83 an input of 90 becomes "83".
                        if (Integer.parseInt(etInput.getText().toString()) >= max) {
                            etInput.setText(max + "");
                        }
                        // activity_info is null until the detail response arrives; without it
                        // nothing starts, but the dialog is still dismissed below.
                        if (activity_info != null) {
                            Intent intent = new Intent(context, ConfirmOdersActivity.class);
                            // The period id comes from the text of selectNumber, which is the
                            // period chosen in the join dialog and can differ from goodsAid.
                            intent.putExtra("a_id", selectNumber.getText().toString());
                            intent.putExtra("num", etInput.getText().toString());
                            if (activity_info.getBroadcast() != null && activity_info.getBroadcast().size() > 0) {
                                intent.putExtra("url", CommonUtil.getUrl(activity_info.getBroadcast().get(0)));
                            } else {
                                intent.putExtra("url", CommonUtil.getUrl(""));
                            }
                            intent.putExtra("goodsName", basic.getD_name());
                            // The price comes from goodsPrice1, which holds the unit price of the
                            // selected period.
                            intent.putExtra("goodsPrice", goodsPrice1.getText().toString() + "");
                            intent.putExtra("do_id", 0);
                            intent.putExtra("page", 1);
                            startActivity(intent);
                        }
                        if (mCameraDialog != null) {
                            mCameraDialog.dismiss();
                        }
                    } else {
                        startActivity(new Intent(context, LoggingActivity.class));
                    }
                    break;
                case R.id.iv_sub:
                    // Only values of 2 or more are decremented, so the quantity never drops below
                    // 1; "2" becomes "1" and "1" stays.
                    if (!TextUtils.isEmpty(etInput.getText().toString()) && Integer.parseInt(etInput.getText().toString()) >= 2) {
                        int i = Integer.parseInt(etInput.getText().toString());
                        i--;
                        etInput.setText(i + "");
                    }
                    break;
                case R.id.iv_sum:
                    String text = etInput.getText().toString();
                    // An empty field counts as 0, so plus gives "1"; at or above max the field is
                    // set to max, so with max 83 a value of 83 stays 83.
                    int i = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                    if (i >= max) {
                        etInput.setText(max + "");
                    } else {
                        i++;
                        etInput.setText(i + "");
                    }
                    break;
                // The boolean returned by the share call is not used; the dialog is dismissed
                // either way.
                case R.id.ll_share_wechat:
                    sharetoWxChat();
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                case R.id.ll_share_friend_circ:
                    sharetoWxCirc();
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                case R.id.ll_share_tecent:// 腾讯好友
                    shareToQQ();
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                case R.id.ll_share_qq_zone:// 腾讯空间
                    shareToQZone();
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                // This option only closes the dialog.
                case R.id.ll_share_face_to_face:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
            }
        }
    };
    private Dialog mCameraDialog;
    /**
     * Root of the join dialog; the keyboard listener moves it up by the keyboard height and back
     * to 0.
     */
    private FrameLayout flJoinDialog;
    /**
     * These join-dialog views are looked up again each time disPlayJoinDialog inflates a new
     * layout, so they always refer to the newest dialog.
     */
    private ImageView ivGoods;
    private TextView selectNumber;
    private TextView goodsName;
    private TextView goodsPrice;
    private TextView goodsPrice1;
    private RecyclerView rvPeriods;
    private PeriodAdapter periodAdapter;
    private EditText etInput;
    private View softInput;
    /**
     * Places still open for the selected period. It is set from the detail response and replaced
     * when the join dialog checks or the user clicks another period, and it bounds the plus
     * button, the confirm button and the text watcher.
     */
    private int max;
    /**
     * Periods from the participate response; their checked flags mark the selected row.
     */
    private List<ParticipateBean.ActivityInfoBean> infoBean;
    /**
     * Goods id from basic, posted to the participate, rich-text, collection and service-explain
     * endpoints; it is 0 until the detail response sets it.
     */
    private int d_id;
    /**
     * Id of the selected period as a string: the first period after loadJoinData, then whichever
     * row was clicked.
     */
    private String a_id;
    /**
     * Replay URL made of the domain name and file name from the playback response; empty means the
     * replay click shows a toast.
     */
    private String vediopath;
    private Bundle params;
    private Tencent mTencent;
    private IWXAPI api;
    private RecyclerView rvServerExplain;
    private LinearLayoutManager manager;

    /**
     * Created by each QQ share and passed to the Tencent result handlers in onActivityResult; null
     * before any QQ share.
     */
    private MyIUiListener mIUiListener;

    /**
     * Callback for the QQ share calls; only onError reacts, with a toast.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError uiError) {
            UiUtils.showToast(SurpriseDetailActivity.this.context, "分享出错");
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * 布局id
     */
    @Override
    public int getLayoutId() {
        // Layout inflated for this screen.
        return R.layout.activity_surprise_detail;
    }

    /**
     * 初始化实例
     */
    @Override
    public void initView() {
        //加载图片
        share1s = BitmapFactory.decodeResource(getResources(), R.drawable.share1s);
        //加载图片
        back1s = BitmapFactory.decodeResource(getResources(), R.drawable.back1s);
        //加载图片
        share1 = BitmapFactory.decodeResource(getResources(), R.drawable.share1);
        //加载图片
        back1 = BitmapFactory.decodeResource(getResources(), R.drawable.back1);

    }

    /**
     * height is the banner's on-screen Y times 4, and height1 is the banner's measured height in
     * pixels.
     */
    private int height;
    private int height1;

    /**
     * 处理标题栏颜色渐变事件
     */
    private void handleTitleBarColorEvaluate() {
        // While the banner top is below the screen top, alpha = 1 - height/120, floored at 0. A
        // banner at Y 15 gives height 60 and alpha 0.5; Y 30 or more gives 0.
        if (height > 0) {
            float fraction = 1f - ((float) height / 2f / 60f);
            if (fraction < 0)
                fraction = 0f;
            titleSimple.setAlpha(fraction);
        } else {
            // Once the banner has scrolled up, fraction is the scrolled distance over the banner
            // height, clamped to 0..1. Height -300 with height1 600 gives 0.5; height -600 or less
            // gives 1.
            float space = Math.abs(height) * 1.0f;
            float fraction = space / height1;
            if (fraction < 0)
                fraction = 0f;
            if (fraction > 1)
                fraction = 1f;
            // Alpha is reset to 1 first, so the fully scrolled branch shows opaque, while the
            // partial branch overrides it with 1 - fraction.
            titleSimple.setAlpha(1.0f);
            // When fully scrolled, the title text appears, the round button backgrounds are
            // removed and the bar takes the solid title colour.
            if (fraction >= 1) {
                tvTitle.setVisibility(View.VISIBLE);
                titleSimple.setAlpha(1f);
                ivBack.setBackground(null);
                ivShare.setBackground(null);
                titleSimple.setBackgroundColor(context.getResources().getColor(R.color.actionBarTitleColor));
            } else {
                tvTitle.setVisibility(View.INVISIBLE);
                titleSimple.setAlpha(1f - fraction);
                ivBack.setBackground(getResources().getDrawable(R.drawable.shape_circle));
                ivShare.setBackground(getResources().getDrawable(R.drawable.shape_circle));
                // Partial scroll blends from transparent to actionBarTitleColor by fraction, so
                // 0.5 gives the midpoint colour, while the circle backgrounds keep the icons
                // readable.
                titleSimple.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(context, fraction, R.color.transparent, R.color.actionBarTitleColor));
            }
        }
    }

    /**
     * Saves this period into a browse trail stored under Apn.TRACE: records are separated by ","
     * and their fields by "#". The newest record goes first, an older record with the same first
     * field is replaced, and the list is capped at 10.
     */
    private void saveSearchHistory(List arr) {
        StringBuilder sb1 = new StringBuilder();
        for (int i = 0; i < arr.size(); i++) {
            // No "#" follows the last field, so ["12","Cup","img.png","3"] becomes
            // "12#Cup#img.png#3".
            if (arr.size() - i == 1) {
                sb1.append(arr.get(i));
            } else {
                sb1.append(arr.get(i) + "#");
            }
        }

        // String.split drops trailing empty strings, so a stored "a,b," yields ["a","b"].
        String tmpHistory[] = traceSpUtils.getString(Apn.TRACE, "").split(",");
        traceInfos = new ArrayList<>(Arrays.asList(tmpHistory));
        String[] sp;
        if (traceInfos.size() > 0) {
            for (int i = 0; i < traceInfos.size(); i++) {
                sp = traceInfos.get(i).split("#");
                // Matches on the first field (the period id) and removes only the first match, so
                // re-viewing a period moves it to the front instead of duplicating it.
                if (arr.get(0).equals(sp[0])) {
                    traceInfos.remove(i);
                    break;
                }
            }
            // Example: stored "5#A#x#1,7#B#y#2," and period 7 viewed again gives "7#...,5#A#x#1,".
            traceInfos.add(0, sb1.toString());
            // The list grows by at most one per call, so dropping the last (oldest) entry keeps it
            // at 10 or fewer.
            if (traceInfos.size() > 10) {
                traceInfos.remove(traceInfos.size() - 1);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < traceInfos.size(); i++) {
                sb.append(traceInfos.get(i) + ",");
            }
            traceSpUtils.putString(Apn.TRACE, sb.toString());
        } else {
            traceSpUtils.putString(Apn.TRACE, sb1.toString() + ",");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick from writing to countDownView after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Thumbnail for WeChat sharing, set when Glide finishes loading the first banner image; while
     * it is null, share sends no thumbData.
     */
    private Bitmap bitmap1;
    private CountDownTimer countDownTimer;
    private Bitmap back1s;
    private Bitmap share1s;
    /**
     * First winner from prize_users, read by the click on the announced panel.
     */
    private GoodsDeatilBean.ActivityInfoBean.PrizeUsersBean prizeUsersBean;
    private List<String> traceInfos;
    private Bitmap back1;
    private Bitmap share1;
    /**
     * Issue number from the playback response, passed to MyVideoActivity.
     */
    private int period;

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The banner height is recorded on every layout pass because this listener is never
        // removed; handleTitleBarColorEvaluate divides by height1.
        StatusBarUtil.setStatusBarTranslucent(this, true);
        //得到ViewTreeObserver
        final ViewTreeObserver vto = myBanner.getViewTreeObserver();
        // 设置OnGlobalLayoutListener
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height1 = myBanner.getMeasuredHeight();
            }
        });

        tvTitle.setText("惊喜详情");
        imageUrls = new ArrayList<>();
        spUser = new SPUtils(context, Apn.USER);
        traceSpUtils = new SPUtils(context, Apn.TRACE);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // getExtras() must hold "page", and the parcelable or int it selects must be present,
        // because goodsAid is read from it directly.
        page = getIntent().getExtras().getInt("page");
        if (page == 0) {
            goods = getIntent().getParcelableExtra("goods");
            goodsAid = goods.getA_id() + "";
        } else if (page == 1) {
            smallgoods = getIntent().getParcelableExtra("goods");
            goodsAid = smallgoods.getA_id() + "";
        } else if (page == 2) {
            goodsAid = getIntent().getExtras().getInt("goodsAid") + "";
        }

        // The loading dialog opened here is dismissed by loadDetaiInfo: when there is no network,
        // on error, or after any response.
        DialogUtils.LoadDialog(context, "加载中");
        loadDetaiInfo();
        // Starts the help request; it runs alongside the detail request, so their callbacks can
        // arrive in either order.
        disPlayDesc();
    }

    private void disPlayDesc() {
        loadHelpInfo();
    }

    private void loadHelpInfo() {
        // Without a network the help request is skipped and llDesc stays empty.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(),
                    "网络异常，请检查网络后重试！");
        } else {
            // Help entries are requested for help_cate "2".
            OkHttpUtils.post().url(urlSeeHelp).addParams("help_cate", "2").build().execute(new GenericsCallback<SupriseHelpBean>(new JsonGenericsSerializator()) {

                @Override
                public void onError(Call call, Exception e, int i) {
                    KLog.i(e);
                }

                @Override
                public void onResponse(SupriseHelpBean responseJson, int j) {
                    if (responseJson.getCode() == 200) {
                        help = responseJson.getHelp();
                        if (help != null) {
                            // More than three entries are cut to the first four, so 6 entries give
                            // 4 rows and 2 entries give 2 rows.
                            if (help.size() > 3) {
                                for (int i = 0; i < 4; i++) {
                                    LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_desc, null);
                                    TextView tvDesc = (TextView) root.findViewById(R.id.tv_desc);
                                    tvDesc.setText(help.get(i).getHp_sketch());
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // Converts a 10dp top margin to pixels; at density 3 this is
                                    // 30px.
                                    float v = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.getResources().getDisplayMetrics());
                                    params.topMargin = (int) v;
                                    llDesc.addView(root, params);
                                }
                            } else if (help.size() > 0) {
                                for (int i = 0; i < help.size(); i++) {
                                    LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_desc, null);
                                    TextView tvDesc = (TextView) root.findViewById(R.id.tv_desc);
                                    tvDesc.setText(help.get(i).getHp_sketch());
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    float v = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.getResources().getDisplayMetrics());
                                    params.topMargin = (int) v;
                                    llDesc.addView(root, params);
                                }
                            }
                        }

                    } else {
                        // Any code other than 200 shows the server's message as a toast.
                        UiUtils.showToast(context, responseJson.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Adds up to four service titles to llDesc in the same way as the help rows, and also stores
     * the list; d_id must be set first, or 0 is posted.
     */
    private void loadServerExplain() {
        OkHttpUtils.post().url(urlServerExplain).addParams("d_id", d_id + "").build().execute(new GenericsCallback<ServerExplainBean>(new JsonGenericsSerializator()) {
            private List<GoodsClassify.CateBean> cateList;

            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.i(e);
            }

            @Override
            public void onResponse(ServerExplainBean responseJson, int j) {
                if (responseJson.getCode() == 200) {
                    serverExplainList = responseJson.getServe_content();
                    if (serverExplainList != null) {
                        if (serverExplainList.size() > 3) {
                            for (int i = 0; i < 4; i++) {
                                LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_desc, null);
                                TextView tvDesc = (TextView) root.findViewById(R.id.tv_desc);
                                tvDesc.setText(serverExplainList.get(i).getSc_title());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // The top margin here comes from DensityUtils.px2dp applied to 10.
                                float v = DensityUtils.px2dp(context, 10f);
                                params.topMargin = (int) v;
                                llDesc.addView(root, params);
                            }
                        } else if (serverExplainList.size() > 0) {
                            for (int i = 0; i < serverExplainList.size(); i++) {
                                LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_desc, null);
                                TextView tvDesc = (TextView) root.findViewById(R.id.tv_desc);
                                tvDesc.setText(serverExplainList.get(i).getSc_title());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                float v = DensityUtils.px2dp(context, 10f);
                                params.topMargin = (int) v;
                                llDesc.addView(root, params);
                            }
                        }
                    }
                } else {
                    UiUtils.showToast(context, responseJson.getMsg());
                }
            }
        });
    }

    /**
     * 加载详情信息
     */
    private void loadDetaiInfo() {
        // Without a network no callback will run, so the loading dialog is closed here.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(),
                    "网络异常，请检查网络后重试！");
            DialogUtils.dissDialog();
        } else {
            // Posts the period id, user id, device serial code and authkey, so the response can
            // include this user's collection flag.
            OkHttpUtils.post().url(urlGoodsDetail).addParams("a_id", goodsAid + "").addParams("u_id", userId + "")
                    .addParams("serial_code", DeviceUtils.getUniqueId(context)).addParams("authkey", userAuthkey).build()
                    .execute(new GenericsCallback<GoodsDeatilBean>(new JsonGenericsSerializator()) {

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(GoodsDeatilBean responseJson, int i) {
                            // A code other than 200 updates nothing, and the dialog is still
                            // closed at the end.
                            if (responseJson.getCode() == 200) {
                                activity_info = responseJson.getActivity_info();
                                // imageUrls starts empty in initData and is filled only here; with
                                // no images the banner is never started.
                                List<String> bannacast = activity_info.getBroadcast();
                                if (bannacast != null && bannacast.size() > 0) {
                                    for (int j = 0; j < bannacast.size(); j++) {
                                        imageUrls.add(CommonUtil.getUrl(bannacast.get(j)));
                                    }
                                    myBanner.setImageLoader(new GlideImageLoader());
                                    myBanner.setImages(imageUrls);
                                    // Each banner slide is shown for 5000 ms.
                                    myBanner.setDelayTime(5000);
                                    myBanner.start();
                                }

                                if (activity_info.getBroadcast() != null && activity_info.getBroadcast().size() > 0) {
                                    // The first image is loaded again as a Bitmap so it can be
                                    // compressed into the WeChat thumbnail.
                                    Glide.with((Activity) context)
                                            .load(CommonUtil.getUrl(activity_info.getBroadcast().get(0)))
                                            .asBitmap()
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                    bitmap1 = resource;
                                                }
                                            });
                                }

                                basic = activity_info.getBasic();

                                List<GoodsDeatilBean.ActivityInfoBean.PrizeUsersBean> prize_users = activity_info.getPrize_users();

                                if (basic != null) {
                                    a_state = basic.getA_state();
                                }

                                // States of 2 and above get the second label; 0 and 1 get the
                                // first.
                                if (a_state >= 2) {
                                    tvJoin.setText("再次参与");
                                } else {
                                    tvJoin.setText("立即参与");
                                }
                                // Runs before the prize-user check, so a state-2 page with no
                                // winner first shows the announced panel and then hides it again
                                // below.
                                disPlayByAStatu(a_state);
                                if (prize_users != null && prize_users.size() > 0) {
                                    prizeUsersBean = prize_users.get(0);
                                    tvUserName.setText(prize_users.get(0).getUser_name());
                                    tvUserPhone.setText(prize_users.get(0).getUser_phone());
                                    tvLuckeyNumber.setText(prize_users.get(0).getSurprise_number() + "");
                                    String head_icon = prize_users.get(0).getHead_icon();
                                    // The winner's avatar is cropped to a circle, with team_avator
                                    // shown until it loads.
                                    Glide.with((Activity) context)
                                            .load(CommonUtil.getUrl(head_icon))
                                            .transform(new GlideCircleImage(context))
                                            .placeholder(R.drawable.team_avator).into(ivAvator);
                                } else {
                                    rlAStatuAnounced.setVisibility(View.GONE);
                                }

                                if (basic != null) {
                                    // Leading spaces, then the period id in brackets, then the
                                    // goods name.
                                    tvGoodsName.setText("             [第" + basic.getA_id() + "期]" + basic.getD_name());
                                    tvGoodsPrice.setText(basic.getA_unit_price() + "");
                                    rcpProgress.setMax(basic.getA_overall());
                                    rcpProgress.setProgress(basic.getA_user_num());
                                    // Integer percentage: 37 of 120 gives 3700/120 = 30, so "30%".
                                    // a_overall must be non-zero here, since integer division by
                                    // zero throws.
                                    tvPercent.setText((basic.getA_user_num() * 100 / basic.getA_overall()) + "%");
                                    tvRequiredCount.setText("/" + basic.getA_overall() + "人次");
                                    tvJoinCount.setText(basic.getA_user_num() + "");
                                    // max is the number of places still open, for example 120 - 37
                                    // = 83. It caps the join quantity until the join dialog
                                    // checks a different period.
                                    max = basic.getA_overall() - basic.getA_user_num();
                                    // Times are accepted in seconds or milliseconds: a 10-digit
                                    // value is seconds and becomes 13-digit milliseconds after
                                    // multiplying by 1000.
                                    long a_end_time = basic.getA_end_time();
                                    long a_show_time = basic.getA_show_time();
                                    if (("" + a_show_time).length() == 10) {
                                        a_show_time *= 1000;
                                    }
                                    // The announce time is formatted from a_end_time as received,
                                    // before the seconds-to-milliseconds scaling below.
                                    tvAnounceTime.setText(DateUtils.getCurrentDetailTime(a_end_time));
                                    Date dt = new Date();
                                    if (("" + a_end_time).length() == 10) {
                                        a_end_time *= 1000;
                                    }
                                    // Below state 2 the countdown targets the show time; otherwise
                                    // it targets the end time.
                                    if (a_state < 2) {
                                        a_end_time = a_show_time;
                                    } else if (a_state == 2) {  //已开奖
                                    }
                                    // Remaining milliseconds; zero or less skips the timer and
                                    // shows the closing text directly.
                                    long mi = a_end_time - dt.getTime();
                                    tvShowText.setText(basic.getA_show_name());
                                    if (mi > 0) {
                                        //每间隔1000毫秒执行一次onTick()
                                        countDownTimer = new CountDownTimer(mi, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                if (millisUntilFinished / 1000 / 60 / 60 / 24 > 1) {
                                                    countDownView.setText(millisUntilFinished / 1000 / 60 / 60 / 24 + "天");
                                                } else if (millisUntilFinished / 1000 / 60 / 60 > 1) {
                                                    countDownView.setText(millisUntilFinished / 1000 / 60 / 60 + "小时");
                                                } else if (millisUntilFinished / 1000 / 60 > 1) {
                                                    countDownView.setText(millisUntilFinished / 1000 / 60 + "分钟");
                                                } else {
                                                    countDownView.setText("活动即将揭晓");
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                            }
                                        }

                                                .

                                                        start();
                                    } else {
                                        countDownView.setText("活动即将揭晓");
                                    }

                                    rcpProgressLosted.setMax(basic.getA_overall());
                                    rcpProgressLosted.setProgress(basic.getA_user_num());
                                    tvAllRequre.setText("总需：" + basic.getA_overall() + "人次");
                                    tvRealitJoin.setText("实际参与人次：" + basic.getA_user_num() + "人次");
                                    // d_id must be stored before the rich-text, join, collection
                                    // and service-explain requests, all of which post it.
                                    d_id = basic.getD_id();
                                    c_isset = activity_info.getC_isset();
                                    // Only 0 and 1 change the icon; any other value keeps the
                                    // layout's default background.
                                    if (c_isset == 0) {  //未收藏
                                        ivCollection.setBackground(getResources().getDrawable(R.drawable.cellection));
                                    } else if (c_isset == 1) {   //已收藏
                                        ivCollection.setBackground(getResources().getDrawable(R.drawable.collection_s));
                                    }
                                    loadRichText(d_id);

                                    // Record fields in order: period id, goods name, first image
                                    // path or "", unit price; saveSearchHistory joins them with
                                    // "#".
                                    List arr = new ArrayList<>();
                                    arr.add(basic.getA_id() + "");
                                    arr.add(basic.getD_name());
                                    if (activity_info.getBroadcast() != null && activity_info.getBroadcast().size() > 0) {
                                        arr.add(activity_info.getBroadcast().get(0));
                                    } else {
                                        arr.add("");
                                    }
                                    arr.add(basic.getA_unit_price() + "");
                                    saveSearchHistory(arr);
                                }
                            }
                            // Reached after any response, whatever its code, so the loading dialog
                            // from initData always closes.
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    /**
     * 展示状态
     */
    private void disPlayByAStatu(int a_state) {
        // All four panels are hidden first so that only the group for the current state ends up
        // visible.
        rlLuckyReplay.setVisibility(View.GONE);
        rlAStatuProcing.setVisibility(View.GONE);
        rlAStatuAnounced.setVisibility(View.GONE);
        rlAStatuLosted.setVisibility(View.GONE);
        if (a_state < 2) {
            tvAStatuProcing.setVisibility(View.VISIBLE);
            tvAStatuAnounced.setVisibility(View.GONE);
            tvAStatuLosted.setVisibility(View.GONE);
            rlAStatuProcing.setVisibility(View.VISIBLE);
        } else if (a_state == 2) {  //已开奖
            tvAStatuProcing.setVisibility(View.GONE);
            tvAStatuAnounced.setVisibility(View.VISIBLE);
            tvAStatuLosted.setVisibility(View.GONE);
            rlAStatuAnounced.setVisibility(View.VISIBLE);
            // Only state 2 asks for a replay; rlLuckyReplay stays hidden until that request
            // succeeds.
            loadPlayBack();
        } else if (a_state > 2) {  //流拍或提货
            tvAStatuProcing.setVisibility(View.GONE);
            tvAStatuAnounced.setVisibility(View.GONE);
            tvAStatuLosted.setVisibility(View.VISIBLE);
            rlAStatuLosted.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载视频回播地址
     */
    private void loadPlayBack() {
        // The period id goodsAid is sent as "issue".
        OkHttpUtils.post().url(seletPlayBack).addParams("issue", goodsAid).build().execute(new GenericsCallback<PlaybackBean>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.i(e);
            }

            @Override
            public void onResponse(PlaybackBean responseJson, int j) {
                if (responseJson.getCode() == 200) {
                    // The replay URL is the domain name followed directly by the file name, with
                    // no separator added.
                    vediopath = responseJson.getData().getDomainname() + responseJson.getData().getFilename();
                    period = responseJson.getData().getIssue();
                    rlLuckyReplay.setVisibility(View.VISIBLE);
                } else {
                    // On a non-200 code the replay entry stays hidden; on a network error it is
                    // only logged.
                    rlLuckyReplay.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 加载商品图文详情
     */
    private void loadRichText(int d_id) {
        // On a non-200 code the WebView stays empty.
        OkHttpUtils.post().url(urlDetailShow).addParams("d_id", d_id + "").build().execute(new GenericsCallback<RichTextBean>(new JsonGenericsSerializator()) {
            private List<GoodsClassify.CateBean> cateList;

            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.i(e);
            }

            @Override
            public void onResponse(RichTextBean responseJson, int j) {
                if (responseJson.getCode() == 200) {
                    // d_brief is an HTML string; the MIME type declares UTF-8 and the encoding
                    // argument is null.
                    web.loadData(responseJson.getD_brief(), "text/html; charset=UTF-8", null);
                }
            }
        });
    }

    /**
     * 设置监听
     */
    @Override
    public void initListener() {
        // The banner's screen Y goes negative as it scrolls up; times 4 gives height, so a banner
        // at -150 gives -600.
        rbsv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int location[]=new int[2];
                myBanner.getLocationOnScreen(location);
                height= location[1]*4;
                handleTitleBarColorEvaluate();
            }
        });


        // Moving the join dialog by the keyboard height keeps its input field visible while
        // typing; before any join dialog exists flJoinDialog is null and nothing moves.
        SoftKeyBoardListener.setListener(context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //height是键盘的高度
                if (flJoinDialog != null) {
                    flJoinDialog.setTranslationY(-height);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                //隐藏键盘做的事情
                if (flJoinDialog != null) {
                    flJoinDialog.setTranslationY(0);
                }
            }

        });
    }

    /**
     * 点击事件
     */
    @Override
    public void processClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound after super.onCreate, and the WeChat API and Tencent instance created
        // here must exist before any share click.
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Comments.WEIXINAppID);
        mTencent = Tencent.createInstance(Comments.QQAppID, getApplicationContext());
    }

    /**
     * Only the six listed ids reach this method through ButterKnife.
     */
    @OnClick({R.id.rl_lucky_replay, R.id.ll_server_explain, R.id.iv_share, R.id.iv_collection, R.id.tv_join, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_a_statu_anounced:
                // The panel is made unclickable while the intent is built and startActivity runs,
                // then made clickable again.
                rlAStatuAnounced.setClickable(false);
                int u_id = prizeUsersBean.getU_id();
                String head_icon = CommonUtil.getUrl(prizeUsersBean.getHead_icon());
                String user_name = prizeUsersBean.getUser_name();
                Intent intent = new Intent(context, OtherPersonCenterActivity1.class);
                intent.putExtra("u_id", u_id);
                intent.putExtra("head_icon", head_icon);
                intent.putExtra("user_name", user_name);
                startActivity(intent);
                rlAStatuAnounced.setClickable(true);
                break;
            // The replay plays only when loadPlayBack has set vediopath; otherwise a toast
            // appears.
            case R.id.rl_lucky_replay:
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
                if (TextUtils.isEmpty(vediopath)) {
                    UiUtils.showToast(context, "该期视频播放地址不存在");
                } else {
                    joinVideo();
                }
                break;
            case R.id.ll_server_explain:
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
                disPlayExplainDialog();
                break;
            case R.id.iv_share:
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
                disShareDialog();
                break;
            case R.id.iv_collection:
                // Collecting needs a login; without one the login screen opens.
                if (!userAuthkey.equals("-1")) {
                    collectionOrNo();
                } else {
                    startActivity(new Intent(context, LoggingActivity.class));
                }
                break;
            case R.id.tv_join:
                // This loading dialog is closed by loadJoinData's callback, and the join dialog
                // appears only when that request returns 200.
                DialogUtils.LoadDialog(this, "");
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
                disPlayJoinDialog();
                break;
        }
    }

    /**
     * 播放视频
     */
    private void joinVideo() {
        // Opens the player with the replay URL and issue number, plus fixed playback options
        // starting at position 0 with caching, looping and data callbacks turned off.
        Intent intent = new Intent(context, MyVideoActivity.class);
        intent.putExtra("videoPath", vediopath);
        intent.putExtra("period", period);
        intent.putExtra("mediaCodec", 2);
        intent.putExtra("liveStreaming", 0);
        intent.putExtra("cache", false);
        intent.putExtra("loop", false);
        intent.putExtra("video-data-callback", false);
        intent.putExtra("audio-data-callback", false);
        intent.putExtra("disable-log", false);
        intent.putExtra("start-pos", 0);
        startActivity(intent);
    }

    /**
     * 服务说明
     */
    private void disPlayExplainDialog() {
        // Builds a bottom sheet with the explain list; rvServerExplain must be found before
        // setServerExplainData runs.
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_server_explain, null);
        rvServerExplain = (RecyclerView) root.findViewById(R.id.rv_server_explain);
        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);
        // Fills the list with help (not serverExplainList), which may still be null if the help
        // request has not answered.
        setServerExplainData();
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels;
        // 宽度
        root.measure(0, 0);
        // measure(0, 0) uses UNSPECIFIED specs, so the window height becomes the content's natural
        // height.
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    private void setServerExplainData() {
        // A new adapter and layout manager are created for every dialog, because each dialog
        // inflates a fresh RecyclerView.
        DescAdapter descAdapter = new DescAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvServerExplain.setLayoutManager(layoutManager);
        rvServerExplain.setAdapter(descAdapter);
        descAdapter.setNewData(help);
        descAdapter.notifyDataSetChanged();
    }

    /**
     * 分享
     */
    private void disShareDialog() {
        // Share sheet whose five options and cancel button all route to btnlistener.
        mCameraDialog = new Dialog(context, R.style.my_share_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);
        root.findViewById(R.id.ll_share_tecent).setOnClickListener(btnlistener);
        root.findViewById(R.id.ll_share_qq_zone).setOnClickListener(btnlistener);
        root.findViewById(R.id.ll_share_wechat).setOnClickListener(btnlistener);
        root.findViewById(R.id.ll_share_friend_circ).setOnClickListener(btnlistener);
        root.findViewById(R.id.ll_share_face_to_face).setOnClickListener(btnlistener);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels;
        // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    /**
     * 是否收藏
     */
    private void collectionOrNo() {
        // Sends the current c_isset, and on code 200 the local flag and icon flip, so the server
        // and the local state must stay in step.
        OkHttpUtils.post().url(urlCollection).addParams("d_id", d_id + "")
                .addParams("u_id", userId + "")
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .addParams("c_isset", c_isset + "").build().execute(new GenericsCallback<ResponseMessage>(new JsonGenericsSerializator()) {
            private List<GoodsClassify.CateBean> cateList;

            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.i(e);
            }

            @Override
            public void onResponse(ResponseMessage responseJson, int j) {
                if (responseJson.getCode() == 200) {
                    // 0 becomes 1 and 1 becomes 0; other values are left as they are.
                    if (c_isset == 0) {
                        c_isset = 1;
                        ivCollection.setBackground(getResources().getDrawable(R.drawable.collection_s));
                    } else if (c_isset == 1) {
                        c_isset = 0;
                        ivCollection.setBackground(getResources().getDrawable(R.drawable.cellection));
                    }
                } else if (responseJson.getCode() == 301) {
                    startActivity(new Intent(context, LoggingActivity.class));
                }
            }
        });
    }

    /**
     * 参与活动
     */
    private void disPlayJoinDialog() {
        // Builds the join sheet but does not show it; loadJoinData's callback calls show() only on
        // code 200.
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        FrameLayout root = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.dialog_join, null);
        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);
        root.findViewById(R.id.iv_sub).setOnClickListener(btnlistener);
        root.findViewById(R.id.iv_sum).setOnClickListener(btnlistener);
        root.findViewById(R.id.tv_confirm).setOnClickListener(btnlistener);
        ivGoods = (ImageView) root.findViewById(R.id.iv_goods);
        goodsName = (TextView) root.findViewById(R.id.tv_goods_name);
        selectNumber = (TextView) root.findViewById(R.id.tv_select_number);
        goodsPrice = (TextView) root.findViewById(R.id.tv_goods_price);
        goodsPrice1 = (TextView) root.findViewById(R.id.tv_goods_price1);
        rvPeriods = (RecyclerView) root.findViewById(R.id.rv_periods);
        softInput = root.findViewById(R.id.soft_view);
        etInput = (EditText) root.findViewById(R.id.et_input);
        flJoinDialog = (FrameLayout) root.findViewById(R.id.fl_join_dialog);

        // The views above must be assigned before this call, because the callback writes to them.
        loadJoinData();

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels;
        // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        // Unlike the other two sheets, this one is set fully opaque.
        lp.alpha = 1f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * 加载参与的数据
     */
    private void loadJoinData() {
        // Lists the periods of goods d_id, so d_id must already be set by the detail response.
        OkHttpUtils.post().url(urlParticipate).addParams("d_id", d_id + "").build().execute(new GenericsCallback<ParticipateBean>(new JsonGenericsSerializator()) {
            private List<GoodsClassify.CateBean> cateList;

            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.i(e);
                DialogUtils.dissDialog();
            }

            @Override
            public void onResponse(ParticipateBean responseJson, int j) {
                if (responseJson.getCode() == 200) {
                    // The sheet appears before the periods are checked, so an empty list shows an
                    // unfilled sheet with no listeners.
                    mCameraDialog.show();
                    infoBean = responseJson.getActivity_info();
                    // The period matching the current a_id is checked, and its id and price are
                    // shown. From state 2 on, the first period is also checked and shown, no
                    // matter what matched; a period checked here other than a_id's sets max.
                    if (infoBean.size() > 0) {
                        if (activity_info.getBroadcast() != null && activity_info.getBroadcast().size() > 0) {
                            // The dialog image uses Apn.WEBURL plus the raw path, while other
                            // images go through CommonUtil.getUrl.
                            Glide.with((Activity) context).load(Apn.WEBURL + activity_info.getBroadcast().get(0)).into(ivGoods);
                        }

                        // Starts with basic's unit price, which the loop replaces when a period id
                        // matches.
                        goodsPrice1.setText(basic.getA_unit_price() + "");
                        goodsName.setText(basic.getD_name());
                        periodAdapter = new PeriodAdapter();
                        manager = new LinearLayoutManager(context);
                        manager.setOrientation(OrientationHelper.VERTICAL);
                        rvPeriods.setLayoutManager(manager);
                        rvPeriods.setAdapter(periodAdapter);
                        boolean b = false;
                        // Example: ids [15,14,13] with basic id 14 at state 1 check 14 and keep
                        // max from the detail; at state 2 both 14 and 15 end up checked, with 15
                        // shown.
                        for (int i = 0; i < infoBean.size(); i++) {
                            if (infoBean.get(i).getA_id() == basic.getA_id()) {
                                b = true;
                                infoBean.get(i).setChecked(true);
                                selectNumber.setText(infoBean.get(i).getA_id() + "");
                                goodsPrice1.setText(infoBean.get(i).getA_unit_price() + "");
                            }
                        }
                        if (a_state >= 2) {
                            infoBean.get(0).setChecked(true);
                            selectNumber.setText(infoBean.get(0).getA_id() + "");
                            goodsPrice1.setText(infoBean.get(0).getA_unit_price() + "");
                            max = infoBean.get(0).getA_overall_num() - infoBean.get(0).getA_user_num();
                        } else {
                            if (!b) {
                                infoBean.get(0).setChecked(true);
                                selectNumber.setText(infoBean.get(0).getA_id() + "");
                                goodsPrice1.setText(infoBean.get(0).getA_unit_price() + "");
                                max = infoBean.get(0).getA_overall_num() - infoBean.get(0).getA_user_num();
                            }
                        }
                        // The adapter receives the list with the checked flags already set.
                        periodAdapter.setNewData(infoBean);
                        periodAdapter.notifyDataSetChanged();
                        // a_id is always the first period's id here, whichever period was checked.
                        a_id = infoBean.get(0).getA_id() + "";
                        // The listeners attach to the newly inflated rvPeriods and etInput, so
                        // each dialog gets its own.
                        listner();
                    }
                } else {
                    UiUtils.showToast(context, responseJson.getMsg());
                }
                DialogUtils.dissDialog();
            }
        });
    }

    /**
     * 监听
     */
    private void listner() {
        // A row click checks only that period in the data and flips the radio buttons of rows that
        // are on screen; rows that are not laid out are skipped.
        rvPeriods.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < infoBean.size(); i++) {
                            infoBean.get(i).setChecked(position == i);
                            View itemView = manager.findViewByPosition(i);
                            if (itemView == null) {
                                continue;
                            }
                            RadioButton radioButton = (RadioButton) itemView.findViewById(R.id.rb_period);
                            if (position == i) {
                                radioButton.setChecked(true);
                            } else {
                                radioButton.setChecked(false);
                            }
                        }
                    }
                });
                // Places left in the clicked period, so 200 overall with 150 joined gives max 50.
                max = infoBean.get(position).getA_overall_num() - infoBean.get(position).getA_user_num();
                a_id = infoBean.get(position).getA_id() + "";
                int a_unit_price = infoBean.get(position).getA_unit_price();
                selectNumber.setText(a_id + "");
                goodsPrice1.setText(a_unit_price + "");
            }
        });

        // Caps typed quantities at max: "120" with max 83 is replaced by "83". The replace
        // triggers this watcher again, but 83 is not above max, so it stops there.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) > max) {
                        s.replace(0, s.length(), max + "");
                    }
                }
            }
        });
    }

    /**
     * Timeline share: d_text is used for both title and description, with the page link d_link and
     * the cached bitmap1 as thumbnail.
     */
    private boolean sharetoWxCirc() {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = basic.getD_link();
        Bitmap bitmap1 = this.bitmap1;
        return share(webPage, basic.getD_text() + "", bitmap1, basic.getD_text() + "", SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Chat share: title d_name, description d_text, same link and thumbnail.
     */
    private boolean sharetoWxChat() {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = basic.getD_link();
        Bitmap bitmap1 = this.bitmap1;
        return share(webPage, basic.getD_name(), bitmap1, basic.getD_text() + "", SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Transaction id made of type followed by the current millis, or just the millis when type is
     * null.
     */
    private String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private boolean share(WXMediaMessage.IMediaObject mediaObject, Bitmap thumb, int scene) {
        return share(mediaObject, null, thumb, null, scene);
    }

    private boolean share(WXMediaMessage.IMediaObject mediaObject, String description, int scene) {
        return share(mediaObject, null, null, description, scene);
    }

    /**
     * Null title, description or thumb are left unset on the message, so the overloads can omit
     * them.
     */
    private boolean share(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap thumb, String description, int scene) {
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        if (title != null) {
            msg.title = title;
        }
        if (description != null) {
            msg.description = description;
        }
        if (thumb != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compressed as JPEG at quality 5 to keep thumbData small; a false return leaves
                // the message without a thumbnail.
                if (thumb.compress(Bitmap.CompressFormat.JPEG, 5, baos)) {
                    byte[] datas = baos.toByteArray();
                    msg.thumbData = datas;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current millis serve as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // Returns whether the WeChat API accepted the request; it does not wait for the share to
        // finish.
        return api.sendReq(req);
    }

    /**
     * 分享到QQ好友
     */
    private void shareToQQ() {
        // Each share gets a new listener, and onActivityResult hands results to this latest one.
        mIUiListener = new MyIUiListener();
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", basic.getD_name());
        params.putString("summary", basic.getD_text());
        params.putString("targetUrl", basic.getD_link());

        if (activity_info.getBroadcast() != null && activity_info.getBroadcast().size() > 0) {
            // Only the first banner image is sent; with no images, CommonUtil.getUrl("") is used
            // instead.
            params.putString("imageUrl", CommonUtil.getUrl(activity_info.getBroadcast().get(0)));
        } else {
            params.putString("imageUrl", CommonUtil.getUrl(""));
        }
        mTencent.shareToQQ(context, params, mIUiListener);
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQZone() {
        mIUiListener = new MyIUiListener();
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", basic.getD_name());  //标题
        params.putString("summary", basic.getD_text());//摘要
        params.putString("targetUrl", basic.getD_link());//跳转URL

        // Every banner image goes into the QZone list, which stays empty when there are none.
        ArrayList<String> imgUrlList = new ArrayList<>();
        if (activity_info.getBroadcast() != null && activity_info.getBroadcast().size() > 0) {
            for (int i = 0; i < activity_info.getBroadcast().size(); i++) {
                imgUrlList.add(CommonUtil.getUrl(activity_info.getBroadcast().get(i)));
            }
        }
        params.putStringArrayList("imageUrl", imgUrlList);
        mTencent.shareToQzone(context, params, mIUiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to the Tencent SDK with the listener of the last QQ share.
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        // QQ分享的请求码与结果码
        if (requestCode == 10100) {
            // These three result codes of that request are also passed to handleResultData.
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }
}
