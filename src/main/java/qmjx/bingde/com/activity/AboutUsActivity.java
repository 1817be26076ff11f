/*
 * Shows the about page. initData reads a description and four contact values from SPUtils and puts
 * them into bound TextViews, each of which is also given a SelectableTextHelper. Clicks on the QQ
 * view open a chat in the QQ client when it is installed. Clicks on the phone view open a confirm
 * dialog that dials the number. Clicks on the WeChat and Sina views copy their text to the
 * clipboard. initData and the click handler use the @BindView fields, so they depend on
 * ButterKnife.bind having run in onCreate.
 */
package qmjx.bingde.com.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.ClipboardUtil;
import qmjx.bingde.com.utils.IntentUtils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.utils.VersionUtils;
import qmjx.bingde.com.utils.selectablehelp.SelectableTextHelper;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;//返回键
    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_qmjx_desc)
    TextView tvQmjxDesc;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_line)
    TextView tvLine;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.tv_weixin_num)
    TextView tvWeixinNum;
    @BindView(R.id.tv_sina)
    TextView tvSina;
    @BindView(R.id.tv_sina_num)
    TextView tvSinaNum;
    @BindView(R.id.tv_service_qq)
    TextView tvServiceQq;
    @BindView(R.id.rl_qmjx)
    RelativeLayout rlQmjx;
    @BindView(R.id.tv_service_redline)
    TextView tvServiceRedline;
    @BindView(R.id.tv_redline)
    TextView tvRedline;

    private Dialog mCameraDialog;
    private SPUtils spUtils;
    /**
     * Description text, read under Apn.ABOUTUS, the same value the SPUtils instance is created
     * with.
     */
    private String aboutUs;
    /**
     * Compared with the placeholder text "暂无" before a QQ chat is opened.
     */
    private String contactQQ;
    /**
     * Shown in tvRedline; the call dialog dials whatever that view then holds.
     */
    private String contactPhone;
    private String contactWechat;
    private String contactSina;
    /**
     * Reassigned for each selectable view in initData, so after it runs the field holds the helper
     * built for tvSina.
     */
    private SelectableTextHelper mSelectableTextHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views; it comes
        // after super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The about text uses the Apn.ABOUTUS key, and the four contact values use fixed keys in
        // the same SPUtils.
        spUtils = new SPUtils(MyApp.getContext(), Apn.ABOUTUS);
        aboutUs = spUtils.getString(Apn.ABOUTUS);

        contactQQ = spUtils.getString("qmjx_qq");
        contactPhone = spUtils.getString("qmjx_phone");
        contactWechat = spUtils.getString("qmjx_wetchat");
        contactSina = spUtils.getString("qmjx_sina");

        tvTitle.setText("关于我们");

        // The same builder settings go to the QQ, phone, WeChat and Sina views: blue selection
        // color, 20dp cursor handles and the cursor handle color.
        mSelectableTextHelper = new SelectableTextHelper.Builder(tvQq)
                .setSelectedColor(getResources().getColor(R.color.selected_blue))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.cursor_handle_color))
                .build();
        mSelectableTextHelper = new SelectableTextHelper.Builder(tvRedline)
                .setSelectedColor(getResources().getColor(R.color.selected_blue))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.cursor_handle_color))
                .build();
        mSelectableTextHelper = new SelectableTextHelper.Builder(tvWeixin)
                .setSelectedColor(getResources().getColor(R.color.selected_blue))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.cursor_handle_color))
                .build();
        mSelectableTextHelper = new SelectableTextHelper.Builder(tvSina)
                .setSelectedColor(getResources().getColor(R.color.selected_blue))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.cursor_handle_color))
                .build();

        // Prefixes the value from VersionUtils.getVersion() with a "software version" label.
        tvVersionName.setText("软件版本：" + VersionUtils.getVersion());
        // The seven leading spaces indent the first line of the description.
        tvQmjxDesc.setText("       " + aboutUs);
        // The stored strings are shown unchanged; the click handlers later read them back from
        // these views or fields.
        tvQq.setText(contactQQ);
        tvRedline.setText(contactPhone);
        tvWeixin.setText(contactWechat);
        tvSina.setText(contactSina);
    }

    @Override
    public void processClick(View view) {
    }

    /**
     * One handler serves all four contact views, branching on the clicked view's id.
     */
    @OnClick({R.id.tv_qq, R.id.tv_redline, R.id.tv_weixin, R.id.tv_sina})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_qq:
                //跳转QQ客户端
                if (IntentUtils.isQQClientAvailable(context)) {
                    // When the stored QQ value is the placeholder, the tap does nothing and shows
                    // no toast.
                    if (!contactQQ.equals("暂无")) {
                        // Puts contactQQ into the uin parameter of the QQ client's chat URL, which
                        // is then opened with ACTION_VIEW.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + contactQQ;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } else {
                    UiUtils.showToast(context, "您还没有安装QQ，请先安装QQ客户端！");
                }
                break;
            case R.id.tv_redline:
                //点击电话号码
                callDialog(tvRedline);
                break;
            case R.id.tv_weixin:
                // WeChat and Sina taps copy the text currently shown in the view, not the field
                // value.
                ClipboardUtil.copyToClipboardSupport(MyApp.getContext(), tvWeixin.getText().toString());
                break;
            case R.id.tv_sina:
                ClipboardUtil.copyToClipboardSupport(MyApp.getContext(), tvSina.getText().toString());
                break;
            default:
                break;
        }
    }


    /**
     * 显示拨打电话对话框
     */
    private void callDialog(final TextView tv) {
        // Closes any dialog still held in mCameraDialog before a new one is built.
        if (mCameraDialog != null) {
            mCameraDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //通过builder获取alertDialog的引用，方便对dialog界面身的控件进行点击监听
        final AlertDialog ad = builder.create();
        View view = View.inflate(context, R.layout.dialog_call, null);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        // The dialog shows the number exactly as the tapped view displays it.
        tv_number.setText(tv.getText());
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        //给Button添加点击事件，需有拨打电话权限
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the CALL_PHONE grant, OK does nothing and the dialog stays open; no
                // permission request is made here.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // The displayed text is trimmed and put into a tel: URI; ACTION_CALL dials it
                    // directly rather than opening the dialer.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv.getText().toString().trim()));
                    startActivity(intent);
                    ad.dismiss();
                }
            }
        });
        //给取消控件设置点击事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        //为dialog设置自定义的view
        ad.setView(view);
        ad.show();
    }
}
