/*
 * Binds a deal into item_home_goods for the home list: a square-cropped icon with a placeholder
 * while it loads, the name, a progress bar of entries against the total, and the entry count,
 * total and unit as plain numbers. It fills the same layout that HomeGoodsAdapter1 fills by hand
 * through its ViewHolder.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.CommonGoods;
import qmjx.bingde.com.utils.CommonUtil;

public class HomeGoodsAdapter extends BaseQuickAdapter<CommonGoods.DealBean, BaseViewHolder> {

    public HomeGoodsAdapter() {
        super(R.layout.item_home_goods, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonGoods.DealBean item) {
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getD_icon()))
                .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                .placeholder(R.drawable.placeholder)
                .into((ImageView) helper.getView(R.id.iv_goods));
        helper.setText(R.id.tv_goods_name,item.getD_name());
        RoundCornerProgressBar rcpb_pro = helper.getView(R.id.rcpb_pro);
        rcpb_pro.setMax(item.getA_overall_num());
        rcpb_pro.setProgress(item.getA_user_num());
        helper.setText(R.id.tv_attend,""+item.getA_user_num());
        // This view shows the overall total itself, not the total minus the entries made so far.
        helper.setText(R.id.tv_remain,""+item.getA_overall_num());
        helper.setText(R.id.tv_surprise_ticket1,""+item.getA_unit());

    }
}
