/*
 * Binds a deal into item_goods_display: its icon, name and unit, plus a round-corner bar and two
 * labelled counts comparing entries made so far with the total needed.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.CommonGoods;
import qmjx.bingde.com.utils.CommonUtil;

public class GoodsDisplayAdapter extends BaseQuickAdapter<CommonGoods.DealBean, BaseViewHolder> {

    public GoodsDisplayAdapter() {
        super(R.layout.item_goods_display, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonGoods.DealBean item) {
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getD_icon()))
                .into((ImageView) helper.getView(R.id.iv_goods));
        RoundCornerProgressBar bar = helper.getView(R.id.rcp_progress);
        // With a total of 200 and 50 entries, the bar is one quarter filled; the same two numbers
        // are repeated as text below.
        bar.setMax(item.getA_overall_num());
        bar.setProgress(item.getA_user_num());
        // Appending "" turns the value into text for setText, and a null name becomes the text
        // "null".
        helper.setText(R.id.tv_goods_name,item.getD_name()+"");
        helper.setText(R.id.tv_required,"参与:"+item.getA_user_num());
        helper.setText(R.id.tv_remain,"总需:"+item.getA_overall_num());
        helper.setText(R.id.tv_surprise_ticket1,item.getA_unit()+"");
    }
}
