/*
 * Binds each activity into an item_goods_display card: Glide loads the icon from the address
 * CommonUtil.getUrl builds, a progress bar and two labels show the joined and total counts, and
 * the name and unit value are set as text.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.SmallSurprise;
import qmjx.bingde.com.utils.CommonUtil;

public class SmallSurpriseAdapter extends BaseQuickAdapter<SmallSurprise.ActivityInfoBean, BaseViewHolder> {

    public SmallSurpriseAdapter() {
        super(R.layout.item_goods_display, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallSurprise.ActivityInfoBean item) {
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getD_icon()))
                .into((ImageView) helper.getView(R.id.iv_goods));

        RoundCornerProgressBar rcpProgress = helper.getView(R.id.rcp_progress);
        // Max is set before progress so a recycled card is measured against this item's total
        // rather than the previous one's; 25 joined of 50 fills half the bar.
        rcpProgress.setMax(item.getA_overall_num());
        rcpProgress.setProgress(item.getA_user_num());

        helper.setText(R.id.tv_goods_name, "" + item.getD_name());
        helper.setText(R.id.tv_required, "参与:" + item.getA_user_num());
        helper.setText(R.id.tv_remain, "总需:" + item.getA_overall_num());

        // Concatenating with an empty string turns the unit value into text before it is set.
        helper.setText(R.id.tv_surprise_ticket1, "" + item.getA_unit());

    }
}
