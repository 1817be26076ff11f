/*
 * Binds each collected item into an item_surprise row: Glide loads its small icon from the
 * CommonUtil.getUrl address, and the period number, name and unit price are shown as text.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.SurpCollectionBean;
import qmjx.bingde.com.utils.CommonUtil;

public class SurpriseAdapter extends BaseQuickAdapter<SurpCollectionBean.CollectionBean, BaseViewHolder> {


    public SurpriseAdapter() {
        super(R.layout.item_surprise, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SurpCollectionBean.CollectionBean item) {
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getIcon_min()))
                .into((ImageView) helper.getView(R.id.iv_goods));
        helper.setText(R.id.tv_period_number, "期号：" + item.getA_id());
        helper.setText(R.id.tv_goods_name, item.getName());
        // Concatenating with an empty string turns the price into text before it is set.
        helper.setText(R.id.tv_goods_price, "" + item.getUnit_price());

    }
}
