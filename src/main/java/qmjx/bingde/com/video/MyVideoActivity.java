/*
 * Plays a recorded live-stream replay for the period number passed in the starting intent and
 * shows a paged comment list for that period under the player. Logged-in users can post a comment,
 * after which the list reloads from its first page. A rules dialog is filled from a help list
 * fetched when the screen starts. The comment handlers share index (the paging cursor),
 * commentBeanList and commentAdapter. The list and adapter are only created in disPlayCommentList,
 * so the refresh and publish handlers rely on initData having run before they fire.
 */
package qmjx.bingde.com.video;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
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
import qmjx.bingde.com.activity.LoggingActivity;
import qmjx.bingde.com.adapter.TextAdapter;
import qmjx.bingde.com.adapter.VideoCommentAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.SupriseHelpBean;
import qmjx.bingde.com.bean.UpdateIDcardPic;
import qmjx.bingde.com.bean.VedioCommentBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.utils.blankj.KeyboardUtils;

public class MyVideoActivity extends BaseActivity
{

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_comment_pub)
    TextView tvCommentPub;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.srl_comment)
    SmartRefreshLayout srlComment;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.jz_video)
    JZVideoPlayerStandard jzVideo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_line)
    TextView tvLine;
    /**
     * Preferences store for the user; it is created in initData, and onResume reads from it again.
     */
    private SPUtils spUser;
    private int userId;
    /**
     * Any authkey other than the string "-1" is treated as logged in by the publish handler.
     */
    private String userAuthkey;
    private VideoCommentAdapter commentAdapter;
    private Dialog mCameraDialog;
    private String videoPath;
    /**
     * Period number from the intent; it is sent as detail_id both when posting and when listing
     * comments.
     */
    private int period;
    private String urlAddComments= Apn.SERVERURL+Apn.ADDCOMMENT;
    /**
     * Shared click handler for the rules dialog; its close button dismisses whichever dialog
     * mCameraDialog currently points to.
     */
    View.OnClickListener listener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            switch (view.getId()) {
                case R.id.rl_close:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
            }
        }
    };
    private RecyclerView rvExplain;
    /**
     * Filled only by a successful loadHelpInfo response; until then the rules dialog is given no
     * list.
     */
    private List<SupriseHelpBean.HelpBean> help;
    private String urlSeeHelp=Apn.SERVERURL+Apn.SEEHELP;
    /**
     * Paging cursor sent as i_num: 0 asks for the first page, and after each non-empty page it
     * holds the floor of that page's last comment.
     */
    private int index=0;
    /**
     * Running copy of every comment loaded since the last reset; refresh and a successful post
     * clear it together with setting index to 0.
     */
    private List<VedioCommentBean.DataBean> commentBeanList;
    private String commentContent;
    private String urlSeeSpeech= Apn.SERVERURL+Apn.SHOWCOMMENT;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_my_video;
    }

    @Override
    public void initView()
    {

    }

    @Override
    public void initListener()
    {
        tvTitleRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                disPlayExplainDialog();
            }
        });
        etComment.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text decides the publish button's state, so input made only of
                // spaces counts as empty and turns the button off.
                commentContent=etComment.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent)) {
                    if (tvCommentPub!=null) {
                        tvCommentPub.setTextColor(Color.parseColor("#444444"));
                        tvCommentPub.setClickable(false);
                    }
                } else {
                    if (tvCommentPub!=null) {
                        tvCommentPub.setTextColor(Color.parseColor("#08bbf6"));
                        tvCommentPub.setClickable(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Load-more continues from the current index, while refresh first goes back to index 0 and
        // empties the cached list so the first page replaces everything.
        srlComment.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener()
        {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout)
            {
                loadSpeechList(period);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
                index=0;
                commentBeanList.clear();
                loadSpeechList(period);
            }
        });
        // setOnClickListener makes the view clickable again, so the button accepts taps until the
        // first edit; the empty check inside the handler covers that case.
        tvCommentPub.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!userAuthkey.equals("-1")) {/**用户已登录*/
                    String s = etComment.getText().toString().trim();
                    if (TextUtils.isEmpty(s)) {
                        UiUtils.showToast(MyApp.getContext(),"请先填写评论内容");
                    } else {
                        // The field is cleared and the loading dialog opened before the request,
                        // and addComments dismisses that dialog on every path and puts the text
                        // back when sending fails.
                        etComment.setText("");
                        KeyboardUtils.hideSoftInput(context);
                        DialogUtils.LoadDialog(context,"正在发表");
                        addComments(s);
                    }
                } else {
                    startActivity(new Intent(context,LoggingActivity.class));
                }
            }
        });
        // While the soft keyboard is visible the comment bar is moved by the keyboard height, and
        // it returns to 0 once the keyboard hides.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener()
        {
            @Override
            public void onSoftInputChanged(int height)
            {
                if (KeyboardUtils.isSoftInputVisible(context)) {
                    rlComment.setTranslationY(height);
                } else {
                    rlComment.setTranslationY(0);
                }
            }
        });
    }
    /**
     * 发表评论
     * @param speech 评论内容
     */
    private void addComments(final String speech)
    {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {/**检查网路连接**/
            // Closes the loading dialog the click handler opened, since no request will follow,
            // and gives the typed comment back.
            DialogUtils.dissDialog();
            etComment.setText(speech);
            UiUtils.showToast(MyApp.getContext(),"网络异常，请检查网络后重试！");
        } else {
            // Posts the comment as type 2 for this period, together with the stored user id,
            // device id and authkey.
            OkHttpUtils.post()
                    .url(urlAddComments)
                    .addParams("u_id",""+userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey",userAuthkey)
                    .addParams("detail_id",""+period)
                    .addParams("type","2")
                    .addParams("content",speech)
                    .build()
                    .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator())
                    {
                        @Override
                        public void onError(Call call, Exception e, int i)
                        {
                            KLog.i(e);
                            DialogUtils.dissDialog();
                            etComment.setText(speech);
                            UiUtils.showToast(MyApp.getContext(),"网络异常，请检查网络后重试！");
                        }

                        @Override
                        public void onResponse(UpdateIDcardPic responseJson, int i)
                        {
                            // Code 200 reloads the list from the first page so the new comment
                            // appears, and 301 opens the login screen. Any other code shows the
                            // server message, and the loading dialog is closed after every code.
                            if (responseJson.getCode() == 200) {
                                UiUtils.showToast(MyApp.getContext(),"评论成功！");
                                index=0;
                                commentBeanList.clear();
                                loadSpeechList(period);
                            } else if (responseJson.getCode() == 301) {
                               startActivity(new Intent(context,LoggingActivity.class));
                            } else {
                                UiUtils.showToast(MyApp.getContext(),responseJson.getMsg());
                            }
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    /**
     * 摇奖规则
     */

    private void disPlayExplainDialog()
    {
        // A new dialog is built on each call and replaces the previous reference, which is the one
        // the close listener dismisses.
        mCameraDialog = new Dialog(context, R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_share_explain, null);
        TextView tvDesc= (TextView) root.findViewById(R.id.tv_desc);
        tvDesc.setText("摇奖规则");
        root.findViewById(R.id.rl_close).setOnClickListener(listener);
        rvExplain = (RecyclerView) root.findViewById(R.id.rv_explain);
        setDialogData(help);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // x小于0左移，大于0右移
        lp.y = -20; // y小于0上移，大于0下移
        // Width is nine tenths of the screen, for example 1080 px wide gives 972 px.
        lp.width = ((getResources().getDisplayMetrics().widthPixels) * 9 / 10);
        // Measuring with zero specs asks for the content's natural size, which then becomes the
        // window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    /**
     * A fresh adapter and layout manager are attached on each call, so the list shows exactly the
     * help items passed in.
     */
    private void setDialogData(List<SupriseHelpBean.HelpBean> help)
    {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.VERTICAL);
        TextAdapter textAdapter = new TextAdapter();
        rvExplain.setLayoutManager(manager);
        rvExplain.setAdapter(textAdapter);
        textAdapter.setNewData(help);
        textAdapter.notifyDataSetChanged();
    }




    /**
     * 惊喜好礼规则详情
     */
    private void loadHelpInfo()
    {
        // Fetches help category 6. Only code 200 stores the list, and request errors are just
        // logged without telling the user.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
           OkHttpUtils.post()
                   .url(urlSeeHelp)
                   .addParams("help_cate","6")
                   .build()
                   .execute(new GenericsCallback<SupriseHelpBean>(new JsonGenericsSerializator())
                   {
                       @Override
                       public void onError(Call call, Exception e, int i)
                       {
                           KLog.i(e);
                       }

                       @Override
                       public void onResponse(SupriseHelpBean responseJson, int i)
                       {
                           if(responseJson.getCode()==200)
                           {
                              help=responseJson.getHelp();
                           }
                       }
                   });
        }
    }

    @Override
    public void initData()
    {
        tvTitle.setText("直播回放");
        tvTitleRight.setText("说明");
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // The starting intent must carry extras; a missing period reads as 0. For period 12 the
        // player title becomes "第[12期]直播回放".
        videoPath = getIntent().getExtras().getString("videoPath");
        period = getIntent().getExtras().getInt("period");
        jzVideo.setUp(videoPath, 0, "第[" + period + "期]直播回放");
        Glide.with(this).load("").into(jzVideo.thumbImageView);
        jzVideo.startVideo();
        // Both requests start together, so the rules dialog can open before the help list has
        // arrived.
        loadHelpInfo();
        disPlayCommentList(period);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Credentials are read again on every resume, so later requests use values saved while
        // another screen, such as LoggingActivity, was in front.
        userId=spUser.getInt(Apn.USERID);
        userAuthkey=spUser.getString(Apn.USERAUTHKEY);
    }

    @Override
    public void processClick(View view)
    {
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the player whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields; they stay null until this runs.
        ButterKnife.bind(this);
    }

    /**
     * 获取评论列表
     */
    private void loadSpeechList(int detail_id)
    {
        // Both spinners are ended because this call can come from either refresh or load-more.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            srlComment.finishRefresh();
            srlComment.finishLoadmore();
        } else {
            OkHttpUtils.post()
                    .url(urlSeeSpeech)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("detail_id", "" + detail_id)
                    .addParams("type", "2")
                    .addParams("i_num", "" + index)
                    .build()
                    .execute(new GenericsCallback<VedioCommentBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i)
                        {
                           KLog.i(e);
                           UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
                           srlComment.finishRefresh();
                           srlComment.finishLoadmore();
                        }

                        @Override
                        public void onResponse(VedioCommentBean responseJson, int i)
                        {
                            // Every branch ends the spinners; only code 200 with a non-empty page
                            // re-enables load-more.
                            if (responseJson.getCode() ==200) {
                                List<VedioCommentBean.DataBean> messageBeanList = responseJson.getData();
                                if (messageBeanList.size() > 0) {
                                    // Index 0 means a first page: the adapter data is replaced and
                                    // the total count is stored in the static Apn.NUM. Later pages
                                    // are appended instead.
                                    if (index == 0) {
                                        Apn.NUM=responseJson.getTotal();
                                        commentAdapter.setNewData(messageBeanList);
                                    } else {
                                        commentAdapter.addData(messageBeanList);
                                    }
                                    commentBeanList.addAll(messageBeanList);
                                    KLog.i(commentBeanList.toString());
                                    commentAdapter.notifyDataSetChanged();
                                    srlComment.finishRefresh();
                                    srlComment.finishLoadmore();
                                    srlComment.setLoadmoreFinished(false);
                                    // 下一页从最后一条评论的楼层开始
                                    index = messageBeanList.get(messageBeanList.size() - 1).getFloor();
                                } else {
                                    // An empty page ends the spinners and disables
                                    // load-more.
                                    if (index == 0) {
                                        srlComment.finishRefresh();
                                        srlComment.finishLoadmore();
                                        srlComment.setLoadmoreFinished(true);
                                    } else {
                                        srlComment.finishLoadmore();
                                        srlComment.setLoadmoreFinished(true);
                                    }
                                }
                            } else if (responseJson.getCode() == 500) {
                                UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                                commentAdapter.loadMoreFail();
                                srlComment.finishRefresh();
                                srlComment.finishLoadmore();
                            } else {
                                srlComment.finishRefresh();
                                srlComment.finishLoadmore();
                                srlComment.setLoadmoreFinished(true);
                            }
                        }
                    });
        }
    }

    /**
     * 显示评论列表
     * @param detail_id
     */
    private void disPlayCommentList(int detail_id)
    {
        // Creates the list and adapter that the refresh and post handlers use, then loads the
        // first page, since index still holds its starting value of 0.
        commentBeanList=new ArrayList<VedioCommentBean.DataBean>();
        commentBeanList.clear();
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvComment.setLayoutManager(manager);
        commentAdapter = new VideoCommentAdapter();
        rvComment.setAdapter(commentAdapter);
        loadSpeechList(detail_id);
    }
}
