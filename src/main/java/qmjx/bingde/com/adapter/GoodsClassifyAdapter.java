/*
 * Binds each goods category name into item_goods_classify, with the first row drawn in red and
 * every other row in the text view's own colours.
 */
package qmjx.bingde.com.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.GoodsClassify;

public class GoodsClassifyAdapter extends BaseQuickAdapter<GoodsClassify.CateBean, BaseViewHolder> {

    public GoodsClassifyAdapter() {
        super(R.layout.item_goods_classify, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClassify.CateBean item) {
        helper.setText(R.id.tv_goods_classify, item.getC_name());
        // Row 0 gets red text. Other rows get back the colour the view had when first bound.
        TextView tv_goods_classify = helper.getView(R.id.tv_goods_classify);
        // The first bind stores the view's original ColorStateList in its tag, so a recycled view
        // that once showed row 0 can be given its normal colours back.
        if (tv_goods_classify.getTag() == null) {
            tv_goods_classify.setTag(tv_goods_classify.getTextColors());
        }
        // getAdapterPosition returns -1 when the holder has no position, and that case falls into
        // the else branch.
        if (helper.getAdapterPosition()==0){
            tv_goods_classify.setTextColor(Color.parseColor("#ff0000"));
        } else {
            tv_goods_classify.setTextColor((ColorStateList) tv_goods_classify.getTag());
        }
    }
}
