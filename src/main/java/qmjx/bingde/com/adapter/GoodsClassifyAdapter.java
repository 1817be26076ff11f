package qmjx.bingde.com.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.GoodsClassify;

/**
 * Lists category names and shows the first row's text in red.
 */
public class GoodsClassifyAdapter extends BaseQuickAdapter<GoodsClassify.CateBean, BaseViewHolder> {

    public GoodsClassifyAdapter() {
        super(R.layout.item_goods_classify, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClassify.CateBean item) {
        helper.setText(R.id.tv_goods_classify, item.getC_name());
        // Only row 0 gets a text colour here. Other rows are left with whatever colour the view
        // already has.
        if (helper.getAdapterPosition()==0){
            TextView tv_goods_classify = helper.getView(R.id.tv_goods_classify);
            tv_goods_classify.setTextColor(Color.parseColor("#ff0000"));
        }
    }
}
