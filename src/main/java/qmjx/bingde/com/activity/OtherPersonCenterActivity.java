/*
 * Shows another user's profile with two switchable, paged lists: that user's lucky records and
 * their picture posts. On the posts the viewer can open pictures, like or unlike, and read or add
 * comments in a bottom dialog. initData reads the shown user from the launching Intent, wires both
 * RecyclerViews and asks for page 0 of each. After that, tab taps, pull-to-refresh and load-more
 * call the same two loaders again. Both lists share one page counter, which finishFailedLoad steps
 * back when a page fails. The comment dialog pages by comment id and reads the post id and row
 * saved when it was opened.
 */
package qmjx.bingde.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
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
import qmjx.bingde.com.adapter.CommentAdapter;
import qmjx.bingde.com.adapter.LuckyRecordAdapter;
import qmjx.bingde.com.adapter.SunbornAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.CommentBean;
import qmjx.bingde.com.bean.DiscoveryBean;
import qmjx.bingde.com.bean.LuckyRecordBean;
import qmjx.bingde.com.bean.PhotoInfo;
import qmjx.bingde.com.bean.UpdateIDcardPic;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DeviceUtils;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.utils.blankj.KeyboardUtils;
import qmjx.bingde.com.view.GlideCircleImage;
import qmjx.bingde.com.view.KeyboardListenRelativeLayout;

public class OtherPersonCenterActivity extends BaseActivity {
    /**
     * Endpoint URLs joined from Apn bases and paths. Likes and new comments use the SERVERURL1
     * base; posts, comment lists and lucky records use SERVERURL.
     */
    private String urlShowSunborn = Apn.SERVERURL + Apn.SHOWSUNBORN;
    private String urlSunbornLikes = Apn.SERVERURL1 + Apn.SUNBORNLIKES;
    private String urlSeeSpeech = Apn.SERVERURL + Apn.SEESPEECH;
    private String urlLuckyRecord = Apn.SERVERURL + Apn.LUCKYRECORD;
    private String urlAddComments = Apn.SERVERURL1 + Apn.ADDCOMMENTS;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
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
    @BindView(R.id.srl_person_center2)
    SmartRefreshLayout srlPersonCenter2;
    @BindView(R.id.srl_person_center3)
    SmartRefreshLayout srlPersonCenter3;
    @BindView(R.id.rv_lucky_record)
    RecyclerView rvLuckyRecord;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_no_data1)
    TextView tvNoData1;
    @BindView(R.id.rv_sunborn)
    RecyclerView rvSunborn;
    /**
     * Id of the viewer, sent as u_id in the authenticated requests. Read in initData and read
     * again in onResume.
     */
    private int userId;
    private SPUtils spUser;
    /**
     * Viewer's auth key. The value "-1" is handled as not signed in: a like or a comment publish
     * then opens LoggingActivity instead of sending anything.
     */
    private String userAuthkey;
    /**
     * Zero-based page number sent as p_num, shared by both lists. A tab tap or a refresh on either
     * list sets it to 0. Load-more on either list adds one, and finishFailedLoad takes one back
     * after a failure.
     */
    private int page = 0;
    /**
     * Id of the user whose profile is shown, taken from the Intent extras. Unlike userId it does
     * not change in onResume.
     */
    private int u_id;
    private String head_icon;
    /**
     * Rows of the lucky-record list as received, kept beside the adapter's own data. Cleared on
     * refresh and on a tab tap.
     */
    private List<LuckyRecordBean.SurpriseBean> luckyRecordBeanList;
    private LuckyRecordAdapter luckyRecordAdapter;
    private String user_name;
    /**
     * Posts of the shown user, accumulated page after page. setNewData is given this whole list
     * after each page, and each post-row click reads rows from it by adapter position.
     */
    private List<DiscoveryBean.SpeechBean> discoveryBeanList;
    private SunbornAdapter sunbornAdapter;
    /**
     * Buffer of absolute picture URLs handed to the picture viewer through PhotoInfo.
     */
    private List<String> photoList = new ArrayList<>();
    /**
     * Comment dialog, replaced by a new Dialog every time a post's comment button is tapped.
     */
    private Dialog mCameraDialog;
    @BindView(R.id.keyboardRelativeLayout)
    KeyboardListenRelativeLayout keyboardRelativeLayout;
    private TextView tvCommentPub;
    /**
     * Selected tab: 1 is the lucky-record list and 2 the post list. changeDisplay does nothing for
     * any other value.
     */
    private int selectedItem = 1;
    private CommentAdapter commentAdapter;
    /**
     * This and the other comment-dialog views below are found inside the newest dialog by
     * disPlayCommentDialog. They stay null until the first dialog is opened.
     */
    private RelativeLayout rlComment;
    private RecyclerView rvComment;
    private List<CommentBean.MessageBean> commentBeanList;
    private EditText etComment;
    private SmartRefreshLayout srlComment;
    private String commentContent;
    /**
     * Comment paging cursor sent as i_num. 0 asks for the first page; after that it holds the
     * ss_id of the last comment received.
     */
    private int index = 0;
    private int statusBarHeight;
    /**
     * Post id of the open comment dialog. addComments and the dialog's refresh and load-more
     * handlers read it.
     */
    private int s_id;
    /**
     * Row in discoveryBeanList of the post whose comments are open. addComments uses it to raise
     * that row's comment count.
     */
    private int pos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_person_center;
    }

    @Override
    public void initView() {

    }

    /**
     * Wires the post-row child clicks, the soft-keyboard listener and the refresh and load-more
     * handlers of both lists. The handlers read the lists and adapters only when an event fires.
     */
    @Override
    public void initListener() {
        //点击晒出爱图片发表评论事件
        rvSunborn.addOnItemTouchListener(new OnItemChildClickListener() {
            // position is the tapped row's index in the adapter, used directly as an index into
            // discoveryBeanList. Picture slots open the viewer, ll_like toggles the like, and
            // ll_comment opens the comment dialog.
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Emptied before the switch so URLs from an earlier tap are not carried into this
                // viewer list. Taps on like or comment also clear it.
                photoList.clear();
                // Picture ids follow the form iv_comment_N_k, the k-th picture of an N-picture
                // layout. Every picture case sends the post's full URL list and passes k-1 as the
                // first PhotoInfo argument. Example: tapping iv_comment_4_3 on a post with four
                // images builds PhotoInfo(2, 4, urls).
                switch (view.getId()) {
                    // Single-picture layout: the viewer gets every image of the post, with 0 as
                    // the first argument.
                    case R.id.iv_comment_1:
                        List<String> imgs = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs.size(); i++) {
                            // Image paths from the server are made absolute by putting Apn.WEBURL
                            // in front. The list size then becomes the second PhotoInfo argument.
                            photoList.add(Apn.WEBURL + imgs.get(i));
                        }
                        Intent intent1 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo = new PhotoInfo(0, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent1.putExtra("info", photoInfo);
                        //开始跳转
                        startActivity(intent1);

                        break;
                    // Two-picture layout: slot 2_1 passes 0 and slot 2_2 passes 1.
                    case R.id.iv_comment_2_1:
                        List<String> imgs2_1 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs2_1.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs2_1.get(i));
                        }
                        Intent intent2_1 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo2_1 = new PhotoInfo(0, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent2_1.putExtra("info", photoInfo2_1);
                        //开始跳转
                        startActivity(intent2_1);

                        break;
                    case R.id.iv_comment_2_2:
                        List<String> imgs2_2 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs2_2.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs2_2.get(i));
                        }
                        Intent intent2_2 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo2_2 = new PhotoInfo(1, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent2_2.putExtra("info", photoInfo2_2);
                        //开始跳转
                        startActivity(intent2_2);

                        break;
                    // Three-picture layout: slots 3_1, 3_2 and 3_3 pass 0, 1 and 2.
                    case R.id.iv_comment_3_1:
                        List<String> imgs3_1 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs3_1.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs3_1.get(i));
                        }
                        Intent intent3_1 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo3_1 = new PhotoInfo(0, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent3_1.putExtra("info", photoInfo3_1);
                        //开始跳转
                        startActivity(intent3_1);

                        break;
                    case R.id.iv_comment_3_2:
                        List<String> imgs3_2 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs3_2.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs3_2.get(i));
                        }
                        Intent intent3_2 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo3_2 = new PhotoInfo(1, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent3_2.putExtra("info", photoInfo3_2);
                        //开始跳转
                        startActivity(intent3_2);

                        break;
                    case R.id.iv_comment_3_3:
                        List<String> imgs3_3 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs3_3.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs3_3.get(i));
                        }
                        Intent intent3_3 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo3_3 = new PhotoInfo(2, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent3_3.putExtra("info", photoInfo3_3);
                        //开始跳转
                        startActivity(intent3_3);

                        break;
                    // Four-picture layout: slots 4_1 to 4_4 pass 0 to 3.
                    case R.id.iv_comment_4_1:
                        List<String> imgs4_1 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs4_1.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs4_1.get(i));
                        }
                        Intent intent4_1 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo4_1 = new PhotoInfo(0, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent4_1.putExtra("info", photoInfo4_1);
                        //开始跳转
                        startActivity(intent4_1);

                        break;
                    case R.id.iv_comment_4_2:
                        List<String> imgs4_2 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs4_2.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs4_2.get(i));
                        }
                        Intent intent4_2 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo4_2 = new PhotoInfo(1, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent4_2.putExtra("info", photoInfo4_2);
                        //开始跳转
                        startActivity(intent4_2);

                        break;
                    case R.id.iv_comment_4_3:
                        List<String> imgs4_3 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs4_3.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs4_3.get(i));
                        }
                        Intent intent4_3 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo4_3 = new PhotoInfo(2, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent4_3.putExtra("info", photoInfo4_3);
                        //开始跳转
                        startActivity(intent4_3);

                        break;
                    case R.id.iv_comment_4_4:
                        List<String> imgs4_4 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs4_4.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs4_4.get(i));
                        }
                        Intent intent4_4 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo4_4 = new PhotoInfo(3, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent4_4.putExtra("info", photoInfo4_4);
                        //开始跳转
                        startActivity(intent4_4);

                        break;
                    // Five-picture layout: slots 5_1 to 5_5 pass 0 to 4.
                    case R.id.iv_comment_5_1:
                        List<String> imgs5_1 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs5_1.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs5_1.get(i));
                        }
                        Intent intent5_1 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo5_1 = new PhotoInfo(0, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent5_1.putExtra("info", photoInfo5_1);
                        //开始跳转
                        startActivity(intent5_1);

                        break;
                    case R.id.iv_comment_5_2:
                        List<String> imgs5_2 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs5_2.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs5_2.get(i));
                        }
                        Intent intent5_2 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo5_2 = new PhotoInfo(1, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent5_2.putExtra("info", photoInfo5_2);
                        //开始跳转
                        startActivity(intent5_2);

                        break;
                    case R.id.iv_comment_5_3:
                        List<String> imgs5_3 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs5_3.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs5_3.get(i));
                        }
                        Intent intent5_3 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo5_3 = new PhotoInfo(2, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent5_3.putExtra("info", photoInfo5_3);
                        //开始跳转
                        startActivity(intent5_3);

                        break;
                    case R.id.iv_comment_5_4:
                        List<String> imgs5_4 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs5_4.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs5_4.get(i));
                        }
                        Intent intent5_4 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo5_4 = new PhotoInfo(3, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent5_4.putExtra("info", photoInfo5_4);
                        //开始跳转
                        startActivity(intent5_4);

                        break;
                    case R.id.iv_comment_5_5:
                        List<String> imgs5_5 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs5_5.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs5_5.get(i));
                        }
                        Intent intent5_5 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo5_5 = new PhotoInfo(4, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent5_5.putExtra("info", photoInfo5_5);
                        //开始跳转
                        startActivity(intent5_5);
                        break;
                    // Six-picture layout: slots 6_1 to 6_6 pass 0 to 5, the largest layout handled
                    // here.
                    case R.id.iv_comment_6_1:
                        List<String> imgs6_1 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs6_1.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs6_1.get(i));
                        }
                        Intent intent6_1 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo6_1 = new PhotoInfo(0, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent6_1.putExtra("info", photoInfo6_1);
                        //开始跳转
                        startActivity(intent6_1);

                        break;
                    case R.id.iv_comment_6_2:
                        List<String> imgs6_2 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs6_2.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs6_2.get(i));
                        }
                        Intent intent6_2 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo6_2 = new PhotoInfo(1, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent6_2.putExtra("info", photoInfo6_2);
                        //开始跳转
                        startActivity(intent6_2);

                        break;
                    case R.id.iv_comment_6_3:
                        List<String> imgs6_3 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs6_3.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs6_3.get(i));
                        }
                        Intent intent6_3 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo6_3 = new PhotoInfo(2, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent6_3.putExtra("info", photoInfo6_3);
                        //开始跳转
                        startActivity(intent6_3);

                        break;
                    case R.id.iv_comment_6_4:
                        List<String> imgs6_4 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs6_4.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs6_4.get(i));
                        }
                        Intent intent6_4 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo6_4 = new PhotoInfo(3, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent6_4.putExtra("info", photoInfo6_4);
                        //开始跳转
                        startActivity(intent6_4);

                        break;
                    case R.id.iv_comment_6_5:
                        List<String> imgs6_5 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs6_5.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs6_5.get(i));
                        }
                        Intent intent6_5 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo6_5 = new PhotoInfo(4, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent6_5.putExtra("info", photoInfo6_5);
                        //开始跳转
                        startActivity(intent6_5);

                        break;
                    case R.id.iv_comment_6_6:
                        List<String> imgs6_6 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs6_6.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs6_6.get(i));
                        }
                        Intent intent6_6 = new Intent(context, selectPhotoActivity.class);
                        //通过要传递的数据创建一个PhotoInfo对象
                        PhotoInfo photoInfo6_6 = new PhotoInfo(5, photoList.size(), photoList);
                        //把PhotoInfo对象放入Intent
                        intent6_6.putExtra("info", photoInfo6_6);
                        //开始跳转
                        startActivity(intent6_6);
                        break;
                    // Only a viewer with an auth key other than "-1" can like. Otherwise the tap
                    // opens LoggingActivity and the row stays as it was.
                    case R.id.ll_like:
                        if (!userAuthkey.equals("-1")) {
                            // These locals are scoped to this branch and shadow the field s_id, so
                            // a like never changes the post id the comment dialog uses.
                            int s_id = discoveryBeanList.get(position).getS_id();
                            int sp_isset = discoveryBeanList.get(position).getSp_isset();
                            // The change is applied locally first: the flag is flipped, the count
                            // moves by one and the row is redrawn before the request is sent.
                            // likesOrNot undoes it when the server does not record it.
                            if (sp_isset == 0) {
                                discoveryBeanList.get(position).setSp_isset(1);
                                discoveryBeanList.get(position).setSpc(discoveryBeanList.get(position).getSpc() + 1);
                                sunbornAdapter.notifyItemChanged(position);
                                // Example: sp_isset 0 and spc 5 become 1 and 6 on screen, and the
                                // request carries s_isset=0, the state before the tap.
                                likesOrNot(0, s_id);
                            } else {
                                discoveryBeanList.get(position).setSp_isset(0);
                                discoveryBeanList.get(position).setSpc(discoveryBeanList.get(position).getSpc() - 1);
                                sunbornAdapter.notifyItemChanged(position);
                                // Reverse case: a liked row with spc 6 shows 0 and 5, and the
                                // request carries s_isset=1.
                                likesOrNot(1, s_id);
                            }

                        } else {
                            startActivity(new Intent(context, LoggingActivity.class));
                        }
                        break;
                    // The row and post id go into fields before the dialog opens. The publish
                    // handler and the dialog's refresh read them later instead of taking
                    // parameters.
                    case R.id.ll_comment:
                        pos = position;
                        s_id = discoveryBeanList.get(position).getS_id();
                        disPlayCommentDialog(s_id);
                        break;
                }
            }
        });
        //监听软键盘的位置移动
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // While the keyboard is visible, the comment bar of the latest dialog is moved by
                // the reported height. It returns to 0 once the keyboard is hidden.
                if (KeyboardUtils.isSoftInputVisible(context)) {
                    rlComment.setTranslationY(height);
                } else {
                    rlComment.setTranslationY(0);
                }
            }
        });

        //晒出爱刷新监听
        srlPersonCenter3.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            // Post list. Load-more moves the shared page forward. Refresh sets it to 0 and empties
            // discoveryBeanList first, because loadSunbornData appends every page it receives.
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData1 != null) tvNoData1.setVisibility(View.GONE);
                // If this page fails, finishFailedLoad takes the increment back so the next
                // load-more asks for the same page.
                page++;
                loadSunbornData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData1 != null) tvNoData1.setVisibility(View.GONE);
                // The list is emptied and redrawn before the request, so the old rows are gone
                // while page 0 loads.
                page = 0;
                discoveryBeanList.clear();
                sunbornAdapter.notifyDataSetChanged();
                loadSunbornData();
            }
        });

        //幸运记录刷新监听
        srlPersonCenter2.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            // Lucky-record list, with the same paging as the post list but on the same shared page
            // counter.
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData != null) tvNoData.setVisibility(View.GONE);
                page++;
                loadLuckyRecordData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData != null) tvNoData.setVisibility(View.GONE);
                page = 0;
                // Only the kept list is cleared here. The adapter's rows are replaced when page 0
                // arrives, because the loader calls setNewData for page 0.
                luckyRecordBeanList.clear();
                loadLuckyRecordData();
            }
        });
    }

    /**
     * 取消或者点赞
     *
     * @param s_isset
     */
    private void likesOrNot(final int s_isset, final int s_id) {
        // s_isset is the like state before the tap, and the caller has already changed the row.
        // With no network the request is skipped and the change is rolled back at once.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            undoLike(s_isset, s_id);
            return;
        }
        // Posts one like or unlike for post s_id. An error or a non-200 code undoes the local
        // change; a non-200 code also shows a toast.
        OkHttpUtils.post().url(urlSunbornLikes)
                .addParams("s_id", s_id + "")
                .addParams("u_id", userId + "")
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .addParams("s_isset", s_isset + "")
                .build()
                .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KLog.i(e);
                        undoLike(s_isset, s_id);
                    }

                    @Override
                    public void onResponse(UpdateIDcardPic responseJson, int i) {
                        // Only the code is checked. A 200 leaves the row as the tap set it, and
                        // any other code shows the server's message and rolls back.
                        if (responseJson.getCode() != 200) {
                            UiUtils.showToast(context, responseJson.getMsg());
                            undoLike(s_isset, s_id);
                        }
                    }
                });
    }

    /**
     * Puts back the like state and count of post s_id, still showing the tap, that the server did
     * not record.
     */
    private void undoLike(int s_isset, int s_id) {
        // Only a non-negative row returned here is redrawn; any other result leaves the list on
        // screen as it is.
        int row = DiscoveryBean.undoLike(discoveryBeanList, s_isset, s_id);
        if (row >= 0) {
            sunbornAdapter.notifyItemChanged(row);
        }
    }


    @Override
    public void initData() {
        // Precondition: the launching Intent carries extras with u_id, head_icon and user_name.
        // getExtras() returns null when an Intent has no extras, and it is used here without a
        // check.
        spUser = new SPUtils(context, Apn.USER);
        u_id = getIntent().getExtras().getInt("u_id");
        head_icon = getIntent().getExtras().getString("head_icon");
        user_name = getIntent().getExtras().getString("user_name");
        // Name and avatar from the Intent show at once. loadSunbornData later replaces them from
        // the first post of each non-empty page.
        tvName.setText(user_name);
        tvTitle.setText("TA的个人中心");
        Glide.with(MyApp.getContext()).load(CommonUtil.getUrl(head_icon)).transform(new GlideCircleImage(context)).placeholder(R.drawable.team_avator).into(ivAvator);
        // The viewer's credentials are read here for the first requests and refreshed in onResume.
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        //设置幸运记录数据
        luckyRecordBeanList = new ArrayList<>();
        // The lucky adapter is created empty and gets its rows through setNewData or addData when
        // responses arrive.
        luckyRecordAdapter = new LuckyRecordAdapter();

        //设置晒出爱数据
        discoveryBeanList = new ArrayList<>();
        // The post adapter gets discoveryBeanList through setNewData after each non-empty page.
        sunbornAdapter = new SunbornAdapter();
        //设置晒出爱的recyclerview
        LinearLayoutManager manager2 = new LinearLayoutManager(context);
        // Both lists scroll vertically with plain LinearLayoutManagers.
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvSunborn.setLayoutManager(manager2);
        rvSunborn.setAdapter(sunbornAdapter);
        //设置幸运记录的recyclerview
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvLuckyRecord.setLayoutManager(manager1);
        rvLuckyRecord.setAdapter(luckyRecordAdapter);
        // Applies the default tab 1 (lucky records) before any data arrives.
        changeDisplay(selectedItem);


        // Both lists are requested now with page 0. Their callbacks run independently, in whatever
        // order the responses come.
        loadData();


    }

    /**
     * Rereads the viewer's id and key on each return to this screen. Requests made after coming
     * back, for example from LoggingActivity, then carry whatever the store holds at that time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //每次回到页面时，都重新获取一次本地UserId和userAuthKey
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
    }

    /**
     * Ends the spinners of a list whose page did not arrive, and steps back the page that
     * load-more advanced.
     */
    private void finishFailedLoad(SmartRefreshLayout layout) {
        // Example: load-more moved page from 2 to 3 and page 3 failed, so page goes back to 2 and
        // the next load-more asks for 3 again. At 0 it stays 0.
        if (page > 0) {
            page--;
        }
        // Both spinners are stopped, since the caller may have been a refresh or a load-more.
        layout.finishRefresh(0);
        layout.finishLoadmore(0);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Sends both list requests one after the other without waiting; each handles its own
        // response.
        loadLuckyRecordData();
        loadSunbornData();
    }

    /**
     * 加载幸运记录的数据
     */
    private void loadLuckyRecordData() {
        // Without network this shows a toast, stops this list's spinners and takes back the page
        // increment.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            finishFailedLoad(srlPersonCenter2);
            return;
        }
        // show_u_id and the shared page number as p_num are sent.
        OkHttpUtils.post().url(urlLuckyRecord)
                .addParams("show_u_id", u_id + "")
                .addParams("p_num", page + "")
                .build()
                .execute(new GenericsCallback<LuckyRecordBean>(new JsonGenericsSerializator()) {

                    // A failed request ends the list's spinners through finishFailedLoad, with no
                    // toast.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DialogUtils.dissDialog();
                        KLog.i(e);
                        finishFailedLoad(srlPersonCenter2);
                    }

                    @Override
                    public void onResponse(LuckyRecordBean responseJson, int i) {
                        // 200 with items: the first page replaces the adapter data and later pages
                        // append, and load-more stays open. 200 with no items: the spinners stop
                        // and load-more is closed. 500: a toast, the adapter is marked as failed
                        // to load more and the spinners stop. Any other code: the empty view is
                        // shown on page 0 and load-more is closed.
                        if (responseJson.getCode() == 200) {
                            if (tvNoData != null) tvNoData.setVisibility(View.GONE);
                            // A 200 response is expected to carry a non-null list, because its
                            // size is read without a check.
                            List<LuckyRecordBean.SurpriseBean> surpriseBeanList = responseJson.getSurprise();
                            if (surpriseBeanList.size() > 0) {
                                if (page == 0) {
                                    // Page 0 replaces any rows left from an earlier load; later
                                    // pages are appended after them.
                                    luckyRecordAdapter.setNewData(surpriseBeanList);
                                } else {
                                    luckyRecordAdapter.addData(surpriseBeanList);
                                }
                                // The kept list grows with every page, in step with the adapter.
                                luckyRecordBeanList.addAll(surpriseBeanList);
                                luckyRecordAdapter.notifyDataSetChanged();
                                srlPersonCenter2.finishRefresh(0);
                                srlPersonCenter2.finishLoadmore(0);
                                // Load-more is opened again because a non-empty page may have a
                                // next one.
                                srlPersonCenter2.setLoadmoreFinished(false);
                            } else {
                                if (page == 0) {
                                    srlPersonCenter2.finishRefresh(0);
                                    srlPersonCenter2.finishLoadmore(0);
                                    // An empty page 0 also ends the refresh spinner; a later empty
                                    // page ends only load-more. Either way, load-more stays closed
                                    // until a refresh.
                                    srlPersonCenter2.setLoadmoreFinished(true);
                                } else {
                                    srlPersonCenter2.finishLoadmore(0);
                                    srlPersonCenter2.setLoadmoreFinished(true);
                                }
                            }
                        } else if (responseJson.getCode() == 500) {
                            UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                            // 500 is the only code that marks the adapter's own load-more as
                            // failed. The shared page is stepped back so a retry asks for the same
                            // page.
                            luckyRecordAdapter.loadMoreFail();
                            finishFailedLoad(srlPersonCenter2);
                        } else {
                            if (page == 0) {
                                if (tvNoData != null) tvNoData.setVisibility(View.VISIBLE);
                            }
                            srlPersonCenter2.finishRefresh(0);
                            srlPersonCenter2.finishLoadmore(0);
                            srlPersonCenter2.setLoadmoreFinished(true);

                        }
                    }
                });
    }

    /**
     * 加载晒出爱的数据
     */
    private void loadSunbornData() {
        // Without network the loading dialog is never opened. A toast shows, the spinners stop and
        // the page is stepped back.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            finishFailedLoad(srlPersonCenter3);
            return;
        }
        // The loading dialog opened here is dismissed in onError and at the end of onResponse for
        // every code.
        DialogUtils.LoadDialog(context, "加载中");
        // Authenticated request: the viewer's id, the device serial and the auth key go with
        // show_u_id and p_num.
        OkHttpUtils.post().url(urlShowSunborn)
                .addParams("u_id", userId + "")
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .addParams("show_u_id", u_id + "")
                .addParams("p_num", page + "")
                .build()
                .execute(new GenericsCallback<DiscoveryBean>(new JsonGenericsSerializator()) {
                    // These fields shadow the activity's user_name and head_icon. The values read
                    // below change only the header views, not the activity's fields.
                    private String user_name;
                    private String head_icon;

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
                            if (tvNoData1 != null) tvNoData1.setVisibility(View.GONE);
                            List<DiscoveryBean.SpeechBean> speechBeanList = responseJson.getSpeech();
                            if (speechBeanList.size() > 0) {
                                // The header name and avatar are refreshed from the first post of
                                // each non-empty page.
                                user_name = speechBeanList.get(0).getUser_name();
                                tvName.setText(user_name);
                                head_icon = speechBeanList.get(0).getHead_icon();
                                Glide.with(MyApp.getContext()).load(CommonUtil.getUrl(head_icon)).transform(new GlideCircleImage(context)).placeholder(R.drawable.team_avator).into(ivAvator);
                                // Each page is appended to discoveryBeanList and the whole list is
                                // passed to setNewData, so rows build up across load-more. This is
                                // why refresh and the tab tap empty the list before loading.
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
                            // On a 500 the adapter's load-more is marked as failed and the page is
                            // stepped back, as in the lucky list.
                            UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                            sunbornAdapter.loadMoreFail();
                            finishFailedLoad(srlPersonCenter3);
                        } else {
                            // Any other code shows the empty view only on page 0; on later pages
                            // the rows already shown stay. Either way, load-more is closed.
                            if (page == 0) {
                                if (tvNoData1 != null) tvNoData1.setVisibility(View.VISIBLE);
                            }
                            srlPersonCenter3.finishRefresh(0);
                            srlPersonCenter3.finishLoadmore(0);
                            srlPersonCenter3.setLoadmoreFinished(true);

                        }
                        // Reached for every response code, so the dialog from the start of the
                        // request is always closed.
                        DialogUtils.getInstance();
                        DialogUtils.dissDialog();
                    }
                });
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }


    /**
     * A tab tap reloads its list from page 0 even when that tab is already selected. The other
     * list keeps its rows, but the shared page is reset.
     */
    @OnClick({R.id.rl_lucky_record, R.id.rl_sunborn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_lucky_record:
                selectedItem = 1;
                changeDisplay(selectedItem);
                // Resetting the shared page makes the chosen list start again from its first page.
                page = 0;
                luckyRecordBeanList.clear();
                loadLuckyRecordData();
                break;
            case R.id.rl_sunborn:
                selectedItem = 2;
                changeDisplay(selectedItem);
                page = 0;
                // The posts are cleared and redrawn before the request because loadSunbornData
                // appends to this list.
                discoveryBeanList.clear();
                sunbornAdapter.notifyDataSetChanged();
                loadSunbornData();
                break;
        }
    }

    /**
     * 更改显示
     *
     * @param selectedItem
     */
    private void changeDisplay(int selectedItem) {
        // Marks the chosen tab's indicator with a solid background, clears the other, and shows
        // only the chosen refresh layout.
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
     * 展示评论对话框
     *
     * @param s_id
     */
    private void disPlayCommentDialog(int s_id) {
        // Builds a new bottom dialog on each call and points the comment view fields at its views.
        // It then requests the first comment page of s_id and attaches the text and paging
        // listeners.
        mCameraDialog = new Dialog(context, R.style.my_share_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        // The close icon and the publish text share btnlistener, which tells them apart by view
        // id.
        root.findViewById(R.id.iv_close).setOnClickListener(btnlistener);
        root.findViewById(R.id.tv_comment_pub).setOnClickListener(btnlistener);
        rvComment = root.findViewById(R.id.rv_comment);
        rlComment = root.findViewById(R.id.rl_comment);
        etComment = root.findViewById(R.id.et_comment);
        tvCommentPub = root.findViewById(R.id.tv_comment_pub);
        srlComment = root.findViewById(R.id.srl_comment);
        // The list's adapter is set and its first request sent before the dialog is shown.
        disPlayCommentList(s_id);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // The dialog spans the full screen width.
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) passes unspecified specs, so the measured height is the layout's own
        // height before it is shown. That height is then used for the window.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
        // Must run after the fields above point at this dialog's views, because it adds listeners
        // to etComment and srlComment.
        listner();

    }

    /**
     * 监听事件
     */
    private void listner() {
        // Turns the publish view on only while the trimmed text is non-empty. It also wires the
        // comment list's refresh and load-more to the field s_id of the open post.
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so text made only of spaces counts as empty and turns the publish view
                // off.
                commentContent = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent)) {
                    if (tvCommentPub == null) return;
                    tvCommentPub.setTextColor(Color.parseColor("#444444"));
                    tvCommentPub.setClickable(false);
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

        // Each new dialog gets its own refresh and load-more listener on its own comment layout.
        srlComment.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more reuses the current cursor, so it asks for comments after the last
                // ss_id received.
                loadSpeechList(s_id);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh goes back to cursor 0 and drops the kept comments before asking again.
                index = 0;
                commentBeanList.clear();
                loadSpeechList(s_id);
            }
        });
    }

    /**
     * One listener shared by the close icon and the publish view of every comment dialog.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_comment_pub:
                    // A viewer without a key other than "-1" is sent to LoggingActivity, and the
                    // typed text stays in the field.
                    if (!userAuthkey.equals("-1")) {
                        //点击发表评论
                        String s = etComment.getText().toString().trim();
                        // Blank or all-space text is refused here too, with a toast, and no
                        // request is made.
                        if (TextUtils.isEmpty(s)) {
                            UiUtils.showToast(MyApp.getContext(), "请先填写评论内容");
                        } else {
                            // The field is cleared and the keyboard hidden before the request. The
                            // loading dialog opened here is dismissed on every path of
                            // addComments.
                            etComment.setText("");
                            KeyboardUtils.hideSoftInput(OtherPersonCenterActivity.this);
                            DialogUtils.LoadDialog(context, "正在发表");
                            addComments(s);
                        }
                    } else {
                        startActivity(new Intent(context, LoggingActivity.class));
                    }
                    break;
                case R.id.iv_close:
                    if (mCameraDialog != null) mCameraDialog.dismiss();
                    break;

            }

        }
    };

    /**
     * 显示评论列表
     *
     * @param s_id
     */
    private void disPlayCommentList(int s_id) {
        // Each dialog gets a fresh kept list, cursor 0 and a new adapter, so comments from a post
        // opened before do not show.
        commentBeanList = new ArrayList<>();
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
     * 加载评论列表数据
     *
     * @param s_id
     */
    private void loadSpeechList(int s_id) {
        // Without network only the spinners stop; the cursor and the rows stay as they were.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            srlComment.finishRefresh(0);
            srlComment.finishLoadmore(0);
            return;
        }
        // Fetches one page of comments for post s_id starting after the cursor index. Refresh,
        // load-more and a successful publish all reach this method.
        OkHttpUtils.post().url(urlSeeSpeech)
                .addParams("u_id", userId + "")
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .addParams("s_id", s_id + "")
                .addParams("i_num", index + "")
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
                            //当返回的状态码为200时
                            List<CommentBean.MessageBean> messageBeanList = responseJson.getMessage();
                            if (messageBeanList.size() > 0) {
                                if (index == 0) {
                                    // On the first page the total all_num is stored in the static
                                    // Apn.NUM. Later pages leave it unchanged.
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
                            } else {
                                if (index == 0) {
                                    srlComment.finishRefresh(0);
                                    srlComment.finishLoadmore(0);
                                    srlComment.setLoadmoreFinished(true);
                                } else {
                                    srlComment.finishLoadmore(0);
                                    srlComment.setLoadmoreFinished(true);
                                }
                            }
                            //下一页从最后一条评论的id开始
                            if (messageBeanList.size() > 0) {
                                // Example: a page ending with ss_id 87 makes the next load-more
                                // send i_num=87. An empty page keeps the cursor as it was.
                                index = messageBeanList.get(messageBeanList.size() - 1).getSs_id();
                            }
                        } else if (responseJson.getCode() == 500) {
                            UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                            // On a 500 the adapter's load-more is marked as failed, and the
                            // spinners stop with the cursor unchanged.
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

    /**
     * 发表评论
     *
     * @param speech
     */
    private void addComments(String speech) {
        // Posts speech on the post held in the field s_id. Without network it closes the loading
        // dialog and returns.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            return;
        }
        // Sends the viewer's id, serial, key, the post id and the comment text to urlAddComments.
        OkHttpUtils.post().url(urlAddComments)
                .addParams("u_id", userId + "")
                .addParams("serial_code", DeviceUtils.getUniqueId(context))
                .addParams("authkey", userAuthkey)
                .addParams("s_id", s_id + "")
                .addParams("speech", speech + "")
                .build()
                .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KLog.i(e);
                        DialogUtils.dissDialog();
                    }

                    @Override
                    public void onResponse(UpdateIDcardPic responseJson, int i) {
                        // A success reloads the comment list from cursor 0 so the new comment
                        // appears. It also raises the comment count of the post row.
                        if (responseJson.getCode() == 200) {
                            UiUtils.showToast(MyApp.getContext(), "评论成功！");
                            index = 0;
                            commentBeanList.clear();
                            loadSpeechList(s_id);
                            // pos is the row saved when the dialog opened. Its ssc goes up by one,
                            // for example from 3 to 4, and the list is redrawn.
                            discoveryBeanList.get(pos).setSsc(discoveryBeanList.get(pos).getSsc() + 1);
                            sunbornAdapter.setNewData(discoveryBeanList);
                            sunbornAdapter.notifyDataSetChanged();

                        } else {
                            UiUtils.showToast(MyApp.getContext(), responseJson.getMsg());
                        }
                        // Reached after both outcomes of a response, closing the loading dialog
                        // opened by the publish handler.
                        DialogUtils.dissDialog();
                    }
                });
    }

}
