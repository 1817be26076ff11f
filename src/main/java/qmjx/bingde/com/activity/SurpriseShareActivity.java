/*
 * Lists the server's invitation entries in a pull-to-refresh RecyclerView and opens a person page
 * when a row is tapped. It also holds reward explanation entries (help_cate "3"), loaded in the
 * background and shown in a dialog from the title-bar action. invitation_list is shared by the
 * adapter and the click handler, and each successful reply swaps it out. help stays unset until
 * its own request succeeds and is read only when the dialog opens. The auth key is read from
 * preferences in initData and read again in onResume. The share button uses it to choose between
 * LinkActivity and LoggingActivity.
 */
package qmjx.bingde.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import qmjx.bingde.com.adapter.SurpriseShareAdapter;
import qmjx.bingde.com.adapter.TextAdapter;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.SupriseHelpBean;
import qmjx.bingde.com.bean.SurpriseShareBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.DialogUtils;
import qmjx.bingde.com.utils.NetworkUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;

public class SurpriseShareActivity extends BaseActivity {
    /**
     * Invitation list endpoint; loadDataAndSet posts to it with no parameters.
     */
    private String urlInvitaTionList= Apn.SERVERURL+Apn.INVITATIONLIST;
    private String urlSeeHelp = Apn.SERVERURL + Apn.SEEHELP;
    /**
     * Preference store named by Apn.USER; the user id and auth key are read from it here and in
     * onResume.
     */
    private SPUtils spUser;
    private int userId;
    /**
     * Compared with "-1" in onViewClicked to pick the share button's destination; onResume reads
     * it again, so a change made in another screen applies when this one comes back.
     */
    private String userAuthkey;
    private SurpriseShareAdapter surpriseShareAdapter;
    /**
     * Must stay the same list the adapter shows, because the click handler indexes it by the
     * adapter position.
     */
    private List<SurpriseShareBean.InvitationListBean> invitation_list;
    private int u_id;
    /**
     * The most recently built explanation dialog; the rl_close listener dismisses whichever one
     * this field holds.
     */
    private Dialog mCameraDialog;
    /**
     * Reassigned each time the explanation dialog is inflated; setDialogData writes to whatever
     * this points at.
     */
    private RecyclerView rvExplain;
    /**
     * Filled asynchronously by loadHelpInfo and handed to the dialog adapter on each open.
     */
    private List<SupriseHelpBean.HelpBean> help;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.rv_surprise_share)
    RecyclerView rvSurpriseShare;
    @BindView(R.id.srl_surprise_share)
    SmartRefreshLayout srlSurpriseShare;
    @BindView(R.id.btn_share)
    Button btnShare;


    @Override
    public int getLayoutId() {
        return R.layout.activity_surprise_share;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        rvSurpriseShare.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped entry from invitation_list and passes u_id, head_icon and
                // user_name as extras to OtherPersonCenterActivity1.
                u_id = invitation_list.get(position).getU_id();
                String head_icon = invitation_list.get(position).getHead_icon();
                String user_name = invitation_list.get(position).getUser_name();
                Intent intent = new Intent(context, OtherPersonCenterActivity1.class);
                intent.putExtra("u_id",u_id);
                intent.putExtra("head_icon",head_icon);
                intent.putExtra("user_name",user_name);
                startActivity(intent);
            }
        });

        // Load-more is turned off; only pull-to-refresh reloads the list, so onLoadmore is left
        // empty.
        srlSurpriseShare.setEnableLoadmore(false);
        srlSurpriseShare.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the shown list and notifies the adapter first, so the rows disappear
                // while the new request runs; the reply then replaces the list.
                invitation_list.clear();
                surpriseShareAdapter.notifyDataSetChanged();
                loadDataAndSet();
            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText("惊喜分享");
        tvTitleRight.setText("奖励说明");
        // Opens the user preference store once; onResume reuses this instance, so initData has to
        // run before the first onResume reaches it.
        spUser = new SPUtils(context, Apn.USER);
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
        invitation_list = new ArrayList<>();
        surpriseShareAdapter = new SurpriseShareAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSurpriseShare.setLayoutManager(manager);
        rvSurpriseShare.setAdapter(surpriseShareAdapter);

        // Only loadDataAndSet dismisses this dialog; loadHelpInfo runs alongside it and never
        // touches the dialog.
        DialogUtils.LoadDialog(this,"");
        loadDataAndSet();
        //加载帮助数据
        loadHelpInfo();
    }

    private void loadHelpInfo() {
        // Offline here only shows a toast, so help stays unset until a later successful load.
        if (!NetworkUtils.isAvailable(MyApp.getContext())) {
            UiUtils.showToast(MyApp.getContext(), "网络异常，请检查网络后重试！");
        } else {
            // Same help endpoint as the help screen, but with help_cate "3" to fetch the reward
            // explanation entries.
            OkHttpUtils.post().url(urlSeeHelp).addParams("help_cate", "3").build()
                    .execute(new GenericsCallback<SupriseHelpBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                        }

                        @Override
                        public void onResponse(SupriseHelpBean responseJson, int id) {
                            // On code 200, stores the entries for later use; nothing is shown
                            // until the explanation dialog is opened.
                            if (responseJson.getCode()==200){
                                help = responseJson.getHelp();
                            }else {
                                UiUtils.showToast(context, responseJson.getMsg());
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads both values on every resume so they reflect any sign-in or sign-out done in
        // another activity.
        userId = spUser.getInt(Apn.USERID);
        userAuthkey = spUser.getString(Apn.USERAUTHKEY);
    }

    private void loadDataAndSet() {
        // Offline ends a running pull-refresh at once (zero delay) and closes the loading dialog,
        // so neither spinner is left showing.
        if (!NetworkUtils.isAvailable(MyApp.getContext())){
            UiUtils.showToast(MyApp.getContext(),"网络异常，请检查网络后重试！");
            srlSurpriseShare.finishRefresh(0);
            DialogUtils.dissDialog();
        }else {
            // POST with no parameters; the reply is parsed into SurpriseShareBean.
            OkHttpUtils.post().url(urlInvitaTionList)
                    .build()
                    .execute(new GenericsCallback<SurpriseShareBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.i(e);
                            srlSurpriseShare.finishRefresh(0);
                            DialogUtils.dissDialog();
                        }

                        @Override
                        public void onResponse(SurpriseShareBean responseJson, int j) {
                            // Code 200 swaps in the server list, then ends refresh and load-more
                            // with zero delay. Any other code toasts the message and ends them the
                            // same way. Both branches mark load-more finished, and the dialog is
                            // dismissed afterwards either way.
                            if (responseJson.getCode()==200){
                                invitation_list = responseJson.getInvitation_list();
                                surpriseShareAdapter.setNewData(invitation_list);
                                surpriseShareAdapter.notifyDataSetChanged();
                                srlSurpriseShare.finishRefresh(0);
                                srlSurpriseShare.finishLoadmore(0);
                                srlSurpriseShare.setLoadmoreFinished(true);
                            }else{
                                UiUtils.showToast(context,""+responseJson.getMsg());
                                srlSurpriseShare.finishRefresh(0);
                                srlSurpriseShare.finishLoadmore(0);
                                srlSurpriseShare.setLoadmoreFinished(true);
                            }
                            DialogUtils.dissDialog();
                        }
                    });
        }
    }

    /**
     * Gives the dialog's list a new vertical layout manager and TextAdapter on each call; it
     * writes to rvExplain, so it must be called after that field is set to the newly inflated
     * view.
     */
    private void setDialogData(List<SupriseHelpBean.HelpBean> help) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        TextAdapter textAdapter = new TextAdapter();
        rvExplain.setLayoutManager(manager);
        rvExplain.setAdapter(textAdapter);
        textAdapter.setNewData(help);
        textAdapter.notifyDataSetChanged();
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
     * ButterKnife routes clicks on these two views here; the tv_title_right text is set to the
     * reward explanation label in initData.
     */
    @OnClick({R.id.tv_title_right, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                disPlayExplainDialog();
                break;
            case R.id.btn_share:
                // Any auth key other than "-1" opens LinkActivity; "-1" sends the user to
                // LoggingActivity instead.
                if(!userAuthkey.equals("-1")){
                    startActivity(new Intent(context,LinkActivity.class));
                }else {
                    startActivity(new Intent(context,LoggingActivity.class));
                }
                break;
        }
    }

    private void disPlayExplainDialog() {

        // A new Dialog and view tree are built on each open, and the field is overwritten so the
        // close listener reaches the latest one.
        mCameraDialog = new Dialog(context,R.style.my_share_dialog1);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_share_explain, null);
        root.findViewById(R.id.rl_close).setOnClickListener(listener);
        rvExplain = (RecyclerView) root.findViewById(R.id.rv_explain);
        TextView tv_desc = ((TextView)root.findViewById(R.id.tv_desc));
        tv_desc.setText("奖励说明");
        // Called only after rvExplain is assigned just above, so the entries go into this dialog's
        // list.
        setDialogData(help);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        lp.x = 0;
        // Offsets the window from its centred position by -20 pixels vertically, with no
        // horizontal offset.
        lp.y = -20;
        // Nine tenths of the screen width in pixels; for example, 1080 * 9 / 10 = 972 px, using
        // integer division.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels*9/10;
        // Measuring with spec 0 on both axes means unspecified, so the root reports the height its
        // content wants, and that becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1.0f;  //设置透明度
        dialogWindow.setAttributes(lp);
        DialogUtils.hideBottomBar(mCameraDialog);
        // Besides the rl_close button, tapping outside the dialog also dismisses it.
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    /**
     * A field initialised when the activity is constructed, so it already exists when any dialog
     * attaches it to rl_close.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_close:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
