/*
 * Shows the signed-in user's own posts in a paged, pull-to-refresh list, and lets them enlarge a
 * post's images, like or unlike a post, and read and add comments in a bottom dialog. initData
 * reads the user id and authkey from SPUtils, creates the list and adapter and calls loadData.
 * initListener wires item-child taps, the keyboard-state listener and refresh/load-more. The page
 * field pages through posts and index is the cursor for comments; pos and the s_id field remember
 * which post the open comment dialog belongs to, so addComments posts to that post and updates
 * that row. Every request goes through OkHttpUtils with a GenericsCallback and is preceded by a
 * NetworkUtils availability check.
 */
package qmjx.bingde.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import okhttp3.Call;

import qmjx.bingde.com.Interface.GenericsCallback;
import qmjx.bingde.com.Interface.JsonGenericsSerializator;
import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.adapter.CommentAdapter;
import qmjx.bingde.com.adapter.SunbornAdapter;
import qmjx.bingde.com.base.BaseActivity;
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
 * 我的晒单
 */

public class MySunbornActivity extends BaseActivity {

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
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.keyboardRelativeLayout)
    KeyboardListenRelativeLayout keyboardRelativeLayout;

    /**
     * Each endpoint is an Apn base joined to a path: the like and add-comment calls use
     * SERVERURL1, while listing posts and listing comments use SERVERURL.
     */
    private String urlShowSunborn = Apn.SERVERURL + Apn.SHOWSUNBORN;
    private String urlSunbornLikes = Apn.SERVERURL1 + Apn.SUNBORNLIKES;
    private String urlSeeSpeech = Apn.SERVERURL + Apn.SEESPEECH;
    private String urlAddComments = Apn.SERVERURL1 + Apn.ADDCOMMENTS;
    /**
     * userId and userAuthkey are read once in initData. Each request sends them as u_id and
     * authkey, together with the DeviceUtils id as serial_code.
     */
    private int userId;
    private String userAuthkey;
    private SPUtils spUser;
    /**
     * Backing list for sunbornAdapter. loadData appends each page to it, refresh clears it, and
     * the tap handlers index it by adapter position, so it must stay in step with what the adapter
     * shows.
     */
    private List<DiscoveryBean.SpeechBean> discoveryBeanList;
    private SunbornAdapter sunbornAdapter;
    /**
     * Zero-based page number sent as p_num. Load-more increments it before loading, refresh resets
     * it to 0, and finishFailedLoad steps it back by one after a failed load.
     */
    private int page = 0;
    /**
     * Shared by every image tap: it is cleared first, then filled with full image URLs and passed
     * to selectPhotoActivity inside a PhotoInfo.
     */
    private List<String> photoList = new ArrayList<>();
    /**
     * A new dialog is built each time a post's comment area is tapped; the close button dismisses
     * whichever one is stored here last.
     */
    private Dialog mCameraDialog;
    private EditText etComment;
    private CommentAdapter commentAdapter;
    /**
     * Collects the comment pages loaded for the current dialog; disPlayCommentList replaces it
     * with a new list each time a dialog opens.
     */
    private List<CommentBean.MessageBean> commentBeanList;
    private RecyclerView rvComment;
    private RelativeLayout rlComment;
    /**
     * Comment cursor sent as i_num. 0 requests the first page; after each non-empty page it
     * becomes the ss_id of the last comment received.
     */
    private int index = 0;
    private SmartRefreshLayout srlComment;
    /**
     * Trimmed text of the comment box, refreshed on every edit to decide how the publish button
     * looks and whether it is clickable.
     */
    private String commentContent;
    private TextView tvCommentPub;
    /**
     * Subtracted from the keyboard gap when lifting the comment box; looked up by reflection on
     * each -3 keyboard-state event.
     */
    private int statusBarHeight;
    /**
     * Adapter row of the post whose comment dialog is open. addComments raises that row's ssc
     * after a successful post.
     */
    private int pos;
    /**
     * Post id of the open comment dialog. It is used by the comment list's refresh and load-more
     * handlers and by addComments.
     */
    private int s_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_sunborn;
    }

    @Override
    public void initView() {

    }

    /**
     * Registers three listeners: child-view taps on the post list, keyboard-state changes on the
     * root layout, and refresh/load-more on srlMySunborn.
     */
    @Override
    public void initListener() {
        //对应的点击事件
        rvMySunborn.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // photoList is cleared before the switch, so the viewer receives only the tapped
                // post's images, even when earlier taps filled the list.
                photoList.clear();
                // In each image case the number after the last underscore of the view id, minus
                // one, is passed as PhotoInfo's first argument. For example, iv_comment_4_3 passes
                // 2 and iv_comment_6_6 passes 5. Each case hands over the whole image list.
                switch (view.getId()) {
                    case R.id.iv_comment_1:
                        //点击图片缩放
                        List<String> imgs1 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs1.size(); i++) {
                            // Each stored path is prefixed with Apn.WEBURL, so a post with paths a
                            // and b gives WEBURL+a and WEBURL+b, in the same order.
                            photoList.add(Apn.WEBURL + imgs1.get(i));
                        }
                        Intent intent1 = new Intent(context, selectPhotoActivity.class);
                        // The second argument is the number of URLs just added, for example 1 for
                        // a single-image post.
                        PhotoInfo photoInfo1 = new PhotoInfo(0, photoList.size(), photoList);
                        intent1.putExtra("info", photoInfo1);
                        startActivity(intent1);
                        break;

                    // The two-image ids pass 0 and 1 as the first PhotoInfo argument.
                    case R.id.iv_comment_2_1:
                        //点击图片缩放
                        List<String> imgs2 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs2.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs2.get(i));
                        }
                        Intent intent2 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo2 = new PhotoInfo(0, photoList.size(), photoList);
                        intent2.putExtra("info", photoInfo2);
                        startActivity(intent2);
                        break;

                    case R.id.iv_comment_2_2:
                        //点击图片缩放
                        List<String> imgs3 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs3.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs3.get(i));
                        }
                        Intent intent3 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo3 = new PhotoInfo(1, photoList.size(), photoList);
                        intent3.putExtra("info", photoInfo3);
                        startActivity(intent3);
                        break;

                    // The three-image ids pass 0, 1 and 2 as the first argument, in the same
                    // pattern as the other sizes.
                    case R.id.iv_comment_3_1:
                        //点击图片缩放
                        List<String> imgs4 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs4.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs4.get(i));
                        }
                        Intent intent4 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo4 = new PhotoInfo(0, photoList.size(), photoList);
                        intent4.putExtra("info", photoInfo4);
                        startActivity(intent4);
                        break;

                    case R.id.iv_comment_3_2:
                        //点击图片缩放
                        List<String> imgs5 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs5.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs5.get(i));
                        }
                        Intent intent5 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo5 = new PhotoInfo(1, photoList.size(), photoList);
                        intent5.putExtra("info", photoInfo5);
                        startActivity(intent5);
                        break;

                    case R.id.iv_comment_3_3:
                        //点击图片缩放
                        List<String> imgs6 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs6.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs6.get(i));
                        }
                        Intent intent6 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo6 = new PhotoInfo(2, photoList.size(), photoList);
                        intent6.putExtra("info", photoInfo6);
                        startActivity(intent6);
                        break;

                    // The four-image ids pass 0 to 3 as the first argument.
                    case R.id.iv_comment_4_1:
                        //点击图片缩放
                        List<String> imgs7 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs7.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs7.get(i));
                        }
                        Intent intent7 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo7 = new PhotoInfo(0, photoList.size(), photoList);
                        intent7.putExtra("info", photoInfo7);
                        startActivity(intent7);
                        break;

                    case R.id.iv_comment_4_2:
                        //点击图片缩放
                        List<String> imgs8 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs8.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs8.get(i));
                        }
                        Intent intent8 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo8 = new PhotoInfo(1, photoList.size(), photoList);
                        intent8.putExtra("info", photoInfo8);
                        startActivity(intent8);
                        break;

                    case R.id.iv_comment_4_3:
                        //点击图片缩放
                        List<String> imgs9 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs9.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs9.get(i));
                        }
                        Intent intent9 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo9 = new PhotoInfo(2, photoList.size(), photoList);
                        intent9.putExtra("info", photoInfo9);
                        startActivity(intent9);
                        break;

                    case R.id.iv_comment_4_4:
                        //点击图片缩放
                        List<String> imgs10 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs10.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs10.get(i));
                        }
                        Intent intent10 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo10 = new PhotoInfo(3, photoList.size(), photoList);
                        intent10.putExtra("info", photoInfo10);
                        startActivity(intent10);
                        break;

                    // The five-image ids pass 0 to 4 as the first argument.
                    case R.id.iv_comment_5_1:
                        //点击图片缩放
                        List<String> imgs11 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs11.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs11.get(i));
                        }
                        Intent intent11 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo11 = new PhotoInfo(0, photoList.size(), photoList);
                        intent11.putExtra("info", photoInfo11);
                        startActivity(intent11);
                        break;

                    case R.id.iv_comment_5_2:
                        //点击图片缩放
                        List<String> imgs12 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs12.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs12.get(i));
                        }
                        Intent intent12 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo12 = new PhotoInfo(1, photoList.size(), photoList);
                        intent12.putExtra("info", photoInfo12);
                        startActivity(intent12);
                        break;

                    case R.id.iv_comment_5_3:
                        //点击图片缩放
                        List<String> imgs13 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs13.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs13.get(i));
                        }
                        Intent intent13 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo13 = new PhotoInfo(2, photoList.size(), photoList);
                        intent13.putExtra("info", photoInfo13);
                        startActivity(intent13);
                        break;

                    case R.id.iv_comment_5_4:
                        //点击图片缩放
                        List<String> imgs14 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs14.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs14.get(i));
                        }
                        Intent intent14 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo14 = new PhotoInfo(3, photoList.size(), photoList);
                        intent14.putExtra("info", photoInfo14);
                        startActivity(intent14);
                        break;

                    case R.id.iv_comment_5_5:
                        //点击图片缩放
                        List<String> imgs15 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs15.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs15.get(i));
                        }
                        Intent intent15 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo15 = new PhotoInfo(4, photoList.size(), photoList);
                        intent15.putExtra("info", photoInfo15);
                        startActivity(intent15);
                        break;

                    // The six-image ids pass 0 to 5 as the first argument.
                    case R.id.iv_comment_6_1:
                        //点击图片缩放
                        List<String> imgs16 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs16.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs16.get(i));
                        }
                        Intent intent16 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo16 = new PhotoInfo(0, photoList.size(), photoList);
                        intent16.putExtra("info", photoInfo16);
                        startActivity(intent16);
                        break;

                    case R.id.iv_comment_6_2:
                        //点击图片缩放
                        List<String> imgs17 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs17.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs17.get(i));
                        }
                        Intent intent17 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo17 = new PhotoInfo(1, photoList.size(), photoList);
                        intent17.putExtra("info", photoInfo17);
                        startActivity(intent17);
                        break;

                    case R.id.iv_comment_6_3:
                        //点击图片缩放
                        List<String> imgs18 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs18.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs18.get(i));
                        }
                        Intent intent18 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo18 = new PhotoInfo(2, photoList.size(), photoList);
                        intent18.putExtra("info", photoInfo18);
                        startActivity(intent18);
                        break;

                    case R.id.iv_comment_6_4:
                        //点击图片缩放
                        List<String> imgs19 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs19.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs19.get(i));
                        }
                        Intent intent19 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo19 = new PhotoInfo(3, photoList.size(), photoList);
                        intent19.putExtra("info", photoInfo19);
                        startActivity(intent19);
                        break;

                    case R.id.iv_comment_6_5:
                        //点击图片缩放
                        List<String> imgs20 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs20.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs20.get(i));
                        }
                        Intent intent20 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo20 = new PhotoInfo(4, photoList.size(), photoList);
                        intent20.putExtra("info", photoInfo20);
                        startActivity(intent20);
                        break;

                    case R.id.iv_comment_6_6:
                        //点击图片缩放
                        List<String> imgs21 = discoveryBeanList.get(position).getImgs();
                        for (int i = 0; i < imgs21.size(); i++) {
                            photoList.add(Apn.WEBURL + imgs21.get(i));
                        }
                        Intent intent21 = new Intent(context, selectPhotoActivity.class);
                        PhotoInfo photoInfo21 = new PhotoInfo(5, photoList.size(), photoList);
                        intent21.putExtra("info", photoInfo21);
                        startActivity(intent21);
                        break;
                    case R.id.ll_comment:
                        // The row and its s_id are saved in fields before the dialog opens,
                        // because the dialog's refresh handlers and addComments read them after
                        // this handler returns.
                        pos = position;
                        s_id = discoveryBeanList.get(position).getS_id();
                        disPlayCommentDialog(s_id);
                        break;

                    case R.id.ll_like:

                        // This local s_id hides the field of the same name, so a like tap does not
                        // change which post the comment dialog targets.
                        int s_id = discoveryBeanList.get(position).getS_id();
                        // sp_isset is read before the flip and sets both the new state and the
                        // value sent. 0 becomes 1 with spc+1 and sends 0; 1 becomes 0 with spc-1
                        // and sends 1.
                        int sp_isset = discoveryBeanList.get(position).getSp_isset();
                        //0点赞标识,1取消点赞标识
                        if (sp_isset == 0) {
                            // The row is changed before the request is sent, so the like state and
                            // count update at once. likesOrNot undoes the change when the server
                            // does not record it.
                            discoveryBeanList.get(position).setSp_isset(1);
                            // For example, an spc of 7 shows 8 on the row as soon as it is
                            // redrawn.
                            discoveryBeanList.get(position).setSpc(discoveryBeanList.get(position).getSpc() + 1);
                            sunbornAdapter.notifyItemChanged(position);
                            likesOrNot(0, s_id);
                        } else {
                            discoveryBeanList.get(position).setSp_isset(0);
                            discoveryBeanList.get(position).setSpc(discoveryBeanList.get(position).getSpc() - 1);
                            sunbornAdapter.notifyItemChanged(position);
                            likesOrNot(1, s_id);
                        }
                        break;
                }

            }
        });

        //解决软键盘遮盖评论框问题
        final View myLayout = getWindow().getDecorView();
        // Both handled states check rlComment, which stays null until the first comment dialog is
        // built, so keyboard events before that do nothing.
        keyboardRelativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    // On state -2 the comment box's translation is reset to 0, putting it back in
                    // its layout position.
                    case -2:
                        if (rlComment != null) {
                            rlComment.setTranslationY(0);
                        }
                        break;
                    // On state -3 the box is raised by the gap between the root view height and
                    // the visible window frame, minus the status bar height.
                    case -3:

                        if (rlComment != null) {

                            Rect r = new Rect();
                            //获取当前界面可视部分
                            keyboardRelativeLayout.getWindowVisibleDisplayFrame(r);
                            //获取屏幕的高度
                            int screenHeight = myLayout.getRootView().getHeight();
                            //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                            int heightDiff = screenHeight - (r.bottom - r.top);

                            // A gap above 100 px sets statusBarHeight to 0, but the lookup below
                            // overwrites it. The zero, or a value left from an earlier event, is
                            // used only when that lookup throws.
                            if (heightDiff > 100) {
                                statusBarHeight = 0;
                            }

                            // 使用反射去获取状态栏高度
                            try {
                                // Reads the status_bar_height field of the platform's internal
                                // dimen class to get a resource id, then turns that id into pixels
                                // with getDimensionPixelSize.
                                Class<?> c = Class.forName("com.android.internal.R$dimen");
                                Object obj = c.newInstance();
                                Field field = c.getField("status_bar_height");
                                int x = Integer.parseInt(field.get(obj).toString());
                                // Example: with a 1920 px root view and a visible frame from 60 to
                                // 1080, heightDiff is 1920-1020 = 900, and a 60 px status bar
                                // raises the box by 840 px.
                                statusBarHeight = context.getResources().getDimensionPixelSize(x);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 实际键盘高度需要减去状态栏高度
                            int realKeyboardHeight = heightDiff - statusBarHeight;
                            // 按键盘高度上移评论框
                            rlComment.setTranslationY(-realKeyboardHeight);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        //设置监听事件
        srlMySunborn.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            // page is advanced before loadData so that p_num asks for the next page. If that load
            // fails, finishFailedLoad steps it back so the same page is asked for again.
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tvNoData != null)
                    tvNoData.setVisibility(View.GONE);
                page++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tvNoData != null)
                    tvNoData.setVisibility(View.GONE);
                page = 0;
                // Clearing and notifying before the request empties the screen at once. Rows come
                // back only when page 0 arrives, so a failed refresh leaves the list empty.
                discoveryBeanList.clear();
                sunbornAdapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    /**
     * 点赞或取消点赞
     *
     * @param s_isset
     */
    private void likesOrNot(final int s_isset, final int s_id) {
        // Without a network no request is sent, so the like change already shown on the row is
        // undone.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            undoLike(s_isset, s_id);
        } else {
            // Sends the post id, the user's credentials and s_isset, where 0 asks for a like and 1
            // for an unlike, matching the flip already shown on the row.
            OkHttpUtils.post().url(urlSunbornLikes)
                    .addParams("s_id", "" + s_id)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("s_isset", "" + s_isset)
                    .build()
                    .execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A transport or parse failure also reverts the row, just like a
                            // non-200 reply.
                            KLog.i(e);
                            undoLike(s_isset, s_id);
                        }

                        @Override
                        public void onResponse(UpdateIDcardPic responseJson, int i) {
                            // A 200 reply is silent; any other code shows the server's message and
                            // undoes the like change.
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
        // DiscoveryBean.undoLike is given the current list, the sent flag and the post id, and
        // returns a row. Only a non-negative row is redrawn.
        int row = DiscoveryBean.undoLike(discoveryBeanList, s_isset, s_id);
        if (row >= 0) {
            sunbornAdapter.notifyItemChanged(row);
        }
    }

    @Override
    public void initData() {
        // Reads the stored user id and authkey and creates the empty list and adapter. It then
        // shows a loading dialog that every path of loadData dismisses.
        tvTitle.setText("我的晒单");
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        // discoveryBeanList must exist before loadData runs, because each successful response
        // appends to it and each tap reads from it.
        discoveryBeanList = new ArrayList<>();
        sunbornAdapter = new SunbornAdapter();
        LinearLayoutManager manager2 = new LinearLayoutManager(context);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvMySunborn.setLayoutManager(manager2);
        rvMySunborn.setAdapter(sunbornAdapter);

        DialogUtils.LoadDialog(this, "加载中");
        loadData();
    }

    /**
     * Ends the spinners when no page arrived, and steps back the page that load-more advanced.
     */
    private void finishFailedLoad() {
        // page is stepped back only above 0, so a failed first-page load still sends p_num 0. For
        // example, a failed load-more from page 2 to 3 returns page to 2.
        if (page > 0) {
            page--;
        }
        // Both indicators are stopped because the caller may have been a refresh or a load-more.
        srlMySunborn.finishRefresh(0);
        srlMySunborn.finishLoadmore(0);
    }

    /**
     * Requests page p_num with show_u_id set to the user's own id. The reply decides whether rows
     * are added, whether tvNoData is shown and whether load-more stays enabled.
     */
    private void loadData() {
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {

            // The loading dialog is dismissed here because no callback will run when no request is
            // sent.
            DialogUtils.dissDialog();
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            finishFailedLoad();
        } else {
            OkHttpUtils.post().url(urlShowSunborn)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("show_u_id", "" + userId)
                    .addParams("p_num", "" + page)
                    .build().execute(new GenericsCallback<DiscoveryBean>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int i) {
                    KLog.i(e);
                    finishFailedLoad();
                    DialogUtils.dissDialog();
                }

                @Override
                public void onResponse(DiscoveryBean responseJson, int i) {
                    if (responseJson.getCode() == 200) {
                        if (tvNoData != null)
                            tvNoData.setVisibility(View.GONE);
                        List<DiscoveryBean.SpeechBean> speechBeanList = responseJson.getSpeech();
                        if (speechBeanList.size() > 0) {
                            // A non-empty page is appended, the whole list is handed to the
                            // adapter again, and load-more is re-enabled in case an earlier empty
                            // page had disabled it.
                            discoveryBeanList.addAll(speechBeanList);
                            sunbornAdapter.setNewData(discoveryBeanList);
                            sunbornAdapter.notifyDataSetChanged();
                            srlMySunborn.finishRefresh(0);
                            srlMySunborn.finishLoadmore(0);
                            srlMySunborn.setLoadmoreFinished(false);
                        } else {
                            // An empty page ends the indicators and disables load-more.
                            if (page == 0) {
                                srlMySunborn.finishRefresh(0);
                                srlMySunborn.finishLoadmore(0);
                                srlMySunborn.setLoadmoreFinished(true);
                            } else {
                                srlMySunborn.finishLoadmore(0);
                                srlMySunborn.setLoadmoreFinished(true);
                            }
                        }

                    } else if (responseJson.getCode() == 500) {
                        // Code 500 is handled as a failed load: a toast, loadMoreFail on the
                        // adapter, and page stepped back, so the next load-more asks for the same
                        // page.
                        UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                        sunbornAdapter.loadMoreFail();
                        finishFailedLoad();
                    } else {
                        // Any other code disables load-more. tvNoData is shown only when page 0
                        // was requested, so an error on a later page keeps the rows already shown.
                        if (page == 0) {
                            if (page == 0) {
                                if (tvNoData != null)
                                    tvNoData.setVisibility(View.VISIBLE);
                            }
                        }
                        srlMySunborn.finishRefresh(0);
                        srlMySunborn.finishLoadmore(0);
                        srlMySunborn.setLoadmoreFinished(true);
                    }
                    // Runs for every reply code, so the loading dialog opened in initData closes
                    // whatever the outcome.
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
        // Binds the @BindView fields to this activity's inflated views.
        ButterKnife.bind(this);
    }


    /**
     * Builds a fresh bottom dialog for post s_id and stores its views in fields. It starts loading
     * the first comment page, sizes the window to the full screen width and the content's measured
     * height, shows it, and then attaches the text and refresh listeners.
     */
    private void disPlayCommentDialog(int s_id) {
        mCameraDialog = new Dialog(context, R.style.my_share_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_comment, null);

        // The close icon and the publish button share btnlistener, which switches on the view id.
        root.findViewById(R.id.iv_close).setOnClickListener(btnlistener);
        root.findViewById(R.id.tv_comment_pub).setOnClickListener(btnlistener);

        // These views are kept in fields because the keyboard listener, loadSpeechList, listner
        // and addComments use them after this method returns. Each new dialog replaces them.
        rvComment = root.findViewById(R.id.rv_comment);
        rlComment = root.findViewById(R.id.rl_comment);
        etComment = root.findViewById(R.id.et_comment);
        tvCommentPub = root.findViewById(R.id.tv_comment_pub);
        srlComment = root.findViewById(R.id.srl_comment);

        // The comment list's adapter is set up and its first request is started before the content
        // view is set. The adapter is filled whenever the reply arrives.
        disPlayCommentList(s_id);
        mCameraDialog.setContentView(root);

        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED specs for both axes, so the height read next is the
        // content's natural height, used as the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);

        DialogUtils.hideBottomBar(mCameraDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();

        // Listeners are attached after show(), to the views just stored in the fields.
        listner();
    }

    /**
     * Attaches the text watcher that controls the publish button, and the refresh/load-more
     * handlers that page through comments for the s_id field.
     */
    private void listner() {
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty because of trim(). Empty text sets #444444
                // and makes the button unclickable; any other text sets #08bbf6 and makes it
                // clickable. btnlistener still checks for empty text on its own.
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

        srlComment.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more sends the current cursor, which is the last ss_id received, so the
                // server continues after that comment.
                loadSpeechList(s_id);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets the cursor so the first page comes back and replaces the
                // adapter's data.
                index = 0;
                loadSpeechList(s_id);
            }
        });
    }


    /**
     * Gives the dialog's RecyclerView a new vertical layout manager and CommentAdapter, resets the
     * cursor to 0 and requests the first page, so comments from a previously opened post are not
     * carried over.
     */
    private void disPlayCommentList(int s_id) {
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
     * 查看评论
     */
    private void loadSpeechList(int s_id) {
        // Without a network both comment indicators are stopped, so a pull gesture does not stay
        // pending. The cursor is left unchanged.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
            srlComment.finishRefresh(0);
            srlComment.finishLoadmore(0);
        } else {
            // i_num carries the cursor: 0 for the first page, otherwise the ss_id of the last
            // comment already shown.
            OkHttpUtils.post().url(urlSeeSpeech)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("s_id", "" + s_id)
                    .addParams("i_num", "" + index)
                    .build().execute(new GenericsCallback<CommentBean>(new JsonGenericsSerializator()) {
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
                            // On the first page the adapter's data is replaced and Apn.NUM takes
                            // all_num from the reply; later pages are appended to the adapter.
                            if (index == 0) {
                                Apn.NUM = responseJson.getAll_num();
                                commentAdapter.setNewData(messageBeanList);
                            } else {
                                commentAdapter.addData(messageBeanList);
                            }
                            // commentBeanList gathers the same pages alongside the adapter and is
                            // only logged here.
                            commentBeanList.addAll(messageBeanList);
                            KLog.i(commentBeanList.toString());
                            commentAdapter.notifyDataSetChanged();
                            srlComment.finishRefresh(0);
                            srlComment.finishLoadmore(0);
                            // Load-more is re-enabled after a non-empty page, so the next page can
                            // be fetched even if an earlier empty reply had disabled it.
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
                        if (messageBeanList.size() > 0) {
                            // Cursor step: if the last comment of this page has ss_id 57, the next
                            // load-more sends i_num=57. An empty page leaves index as it was.
                            index = messageBeanList.get(messageBeanList.size() - 1).getSs_id();
                        }
                    } else if (responseJson.getCode() == 500) {
                        UiUtils.showToast(MyApp.getContext(), "服务器状态异常");
                        // Code 500 stops the indicators but keeps the cursor, so a retry asks for
                        // the same page. Any other non-200 code below also disables load-more.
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

    /**
     * 添加评论
     */
    private void addComments(String speech) {
        // Without a network only a toast is shown; the typed text stays in the box for another
        // try.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {

            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            // The post comes from the s_id field, set when the dialog opened, not from this
            // method's argument.
            OkHttpUtils.post().url(urlAddComments)
                    .addParams("u_id", "" + userId)
                    .addParams("serial_code", DeviceUtils.getUniqueId(context))
                    .addParams("authkey", userAuthkey)
                    .addParams("s_id", "" + s_id)
                    .addParams("speech", "" + speech)
                    .build().execute(new GenericsCallback<UpdateIDcardPic>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // A failed request is only logged: no toast is shown, and the text stays in
                    // the box.
                    KLog.i(e);
                }

                @Override
                public void onResponse(UpdateIDcardPic responseJson, int i) {

                    // On success the box is cleared and the comments reload from index 0 so the
                    // new one appears. The row at pos then gets ssc+1, for example 4 becomes 5.
                    if (responseJson.getCode() == 200) {
                        UiUtils.showToast(MyApp.getContext(), "评论成功！");
                        etComment.setText("");
                        index = 0;
                        loadSpeechList(s_id);

                        discoveryBeanList.get(pos).setSsc(discoveryBeanList.get(pos).getSsc() + 1);
                        // setNewData receives the same list that backs the adapter, and the whole
                        // post list is then redrawn to show the new count.
                        sunbornAdapter.setNewData(discoveryBeanList);
                        sunbornAdapter.notifyDataSetChanged();
                    } else {
                        // Any non-200 code shows the server's message and keeps the typed text.
                        UiUtils.showToast(MyApp.getContext(), responseJson.getMsg());
                    }
                }
            });
        }
    }


    /**
     * 将弹窗中的按钮点击事件提取出来
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // iv_close dismisses the stored dialog if there is one. tv_comment_pub trims the box's
            // current text again, rather than using commentContent, and calls addComments only
            // when text remains.
            switch (v.getId()) {
                case R.id.iv_close:

                    if (mCameraDialog != null)
                        mCameraDialog.dismiss();
                    break;
                case R.id.tv_comment_pub:
                    String s = etComment.getText().toString().trim();
                    if (TextUtils.isEmpty(s)) {
                        UiUtils.showToast(MyApp.getContext(), "请先填写评论内容");
                    } else {
                        addComments(s);
                    }
                    break;
            }
        }
    };
}
