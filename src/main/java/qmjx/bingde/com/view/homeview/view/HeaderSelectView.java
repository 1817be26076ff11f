/*
 * Adds the sort and filter bar as a grid header: getView inflates the select layout, binds its
 * three text options, the required-number row with its icon and the outer condition container,
 * then attaches it with addHeaderView. Taps on the three text options and the required-number row
 * go to onViewClicked, which toasts the chosen option's name. getFilterView exposes the outer
 * container to callers.
 */
package qmjx.bingde.com.view.homeview.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.homeview.view.base.AbsHeaderView;
import qmjx.bingde.com.view.homeview.view.base.SmoothGridView;

/**
 * 筛选view
 */
public class HeaderSelectView extends AbsHeaderView<List<String>> {

    @BindView(R.id.tv_popularity)
    TextView tvPopularity;
    @BindView(R.id.tv_recently)
    TextView tvRecently;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_required_number)
    TextView tvRequiredNumber;
    @BindView(R.id.iv_required_number)
    ImageView ivRequiredNumber;
    @BindView(R.id.ll_required_number)
    LinearLayout llRequiredNumber;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;

    public HeaderSelectView(Activity activity) {
        super(activity);
    }

    @Override
    protected void getView(List<String> select, SmoothGridView gridView) {
        View inflate = mInflate.inflate(R.layout.header_select_layout, gridView, false);
        ButterKnife.bind(this, inflate);
        gridView.addHeaderView(inflate);
    }


    /**
     * Returns null until getView has run ButterKnife.bind; fillView skips getView for a null or
     * empty list, in which case this stays null.
     */
    public LinearLayout getFilterView() {
        return llCondition;
    }

    @OnClick({R.id.tv_popularity, R.id.tv_recently, R.id.tv_progress, R.id.ll_required_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_popularity://人气
                UiUtils.showToast(MyApp.getContext(), "人气");
                break;
            case R.id.tv_recently://最近
                UiUtils.showToast(MyApp.getContext(), "最近");
                break;
            case R.id.tv_progress://进度
                UiUtils.showToast(MyApp.getContext(), "进度");
                break;
            // The click listener sits on the row container ll_required_number, not on
            // tvRequiredNumber.
            case R.id.ll_required_number:// 总需求
                UiUtils.showToast(MyApp.getContext(), "总需求");
                break;
        }
    }
}
