/*
 * Shows a success message after a withdrawal request or a recharge, chosen by the "page" extra. On
 * the button tap it closes the screen that led here through FinishActivityManager, then closes
 * itself.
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

import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.utils.FinishActivityManager;

public class OprateSeccessActivity extends BaseActivity {


    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title_simple)
    LinearLayout titleSimple;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_finish)
    Button btnFinish;

    /**
     * 0 selects the withdrawal texts and 1 the recharge texts; any other value leaves the layout
     * texts unchanged and closes nothing extra.
     */
    private int page;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_oprate_seccess;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Expects the launching intent to carry extras. If "page" is missing, getInt returns 0 and
        // the withdrawal texts are shown.
        page = getIntent().getExtras().getInt("page");
        if (page == 0) {
            tvTitle.setText("余额提现");

            tvContent.setText("提现申请成功");
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText("我们将在三个工作日内处理您的提现申请");
        } else if (page == 1) {
            tvTitle.setText("充值成功");
            tvContent.setText("恭喜您充值成功");
            tvDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void processClick(View view) {

    }


    @OnClick(R.id.btn_finish)
    public void onViewClicked() {
        // Closes the withdrawal or recharge screen still on the back stack, so finishing this one
        // does not return to it.
        if (page == 0) {
            FinishActivityManager.getManager().finishActivity(WithdrawCashActivity.class);
        }else if (page == 1){
            FinishActivityManager.getManager().finishActivity(RechargeActivity.class);
        }
        finish();
    }
}
