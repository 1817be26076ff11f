/*
 * Shows won orders in the unpaid-order row layout: goods thumbnail, formatted creation time, name
 * prefixed with the period id, unit price and buy count, with the status text fixed to "已中奖".
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.PayedOrdersBean;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;

public class WinnedAdapter extends BaseQuickAdapter<PayedOrdersBean.UserOrderBean,BaseViewHolder> {
    public WinnedAdapter() {
        super(R.layout.item_not_pay, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayedOrdersBean.UserOrderBean item) {
        Glide
                .with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getIcon_min()))
                .into((ImageView) helper.getView(R.id.iv_goods));
        helper.setText(R.id.tv_create_time,""+ DateUtils.getCurrentDetailTime(item.getCreate_time()));
        // With a_id 12 and name "Phone" this reads "[期号:12]Phone"; a buy_num of 3 on the line
        // below reads "×3人次".
        helper.setText(R.id.tv_goods_name,"[期号:"+item.getA_id()+"]"+item.getName());
        helper.setText(R.id.tv_goods_price,""+item.getUnit_price());
        helper.setText(R.id.tv_goods_ce,"×"+item.getBuy_num()+"人次");
        // The status is set the same way for every row regardless of item data, replacing whatever
        // the shared layout shows by default.
        TextView tv_status = helper.getView(R.id.tv_status);
        tv_status.setText("已中奖");
    }
}
