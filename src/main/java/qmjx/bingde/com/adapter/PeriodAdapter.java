/*
 * Fills each item_period_select row with one activity period: its number, a joined/total label, a
 * progress bar over the same two counts, and a radio button that shows the item's checked flag.
 */
package qmjx.bingde.com.adapter;

import android.widget.RadioButton;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.ParticipateBean;

public class PeriodAdapter extends BaseQuickAdapter<ParticipateBean.ActivityInfoBean, BaseViewHolder> {


    public PeriodAdapter() {
        super(R.layout.item_period_select, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParticipateBean.ActivityInfoBean item) {
        helper.setText(R.id.tv_period, "期号：" + item.getA_id());
        helper.setText(R.id.tv_progress, item.getA_user_num() + "/" + item.getA_overall_num());
        RoundCornerProgressBar rcpProgress = helper.getView(R.id.rcp_progress);
        // Max is set first so progress is measured against this item's own total; 30 joined of 100
        // gives "30/100" and a bar three tenths full.
        rcpProgress.setMax(item.getA_overall_num());
        rcpProgress.setProgress(item.getA_user_num());

        RadioButton rb = helper.getView(R.id.rb_period);
        // The checked state is read from the item, so changing the selection means updating the
        // data and rebinding the row.
        rb.setChecked(item.isChecked());
    }
}
