/*
 * Shows a scanned text passed in the "content" extra under the title "扫描结果" and copies it to the
 * clipboard on request. initData reads the extra into the content field and the text view, and the
 * copy button uses whatever the view shows.
 */
package qmjx.bingde.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.utils.ClipboardUtil;

public class ScanSeccessActivity extends BaseActivity {


    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_copy)
    Button btnCopy;

    private String content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_seccess;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        tvTitle.setText("扫描结果");
        content = getIntent().getExtras().getString("content");
        tvContent.setText(content);
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.btn_copy)
    public void onViewClicked() {
        // Passes the application context, not this activity, to ClipboardUtil together with the
        // displayed text.
        ClipboardUtil.copyToClipboardSupport(MyApp.getContext(), tvContent.getText().toString());
    }
}
