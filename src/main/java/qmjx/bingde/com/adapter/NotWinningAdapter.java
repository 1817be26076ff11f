/*
 * Fills the same item_not_pay row as LostedAdapter for paid orders that did not win, with its own
 * fixed tv_status label.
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

public class NotWinningAdapter extends BaseQuickAdapter<PayedOrdersBean.UserOrderBean, BaseViewHolder> {


    public NotWinningAdapter() {
        super(R.layout.item_not_pay, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayedOrdersBean.UserOrderBean item) {
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getIcon_min()))
                .into((ImageView) helper.getView(R.id.iv_goods));
        helper.setText(R.id.tv_create_time, "" + DateUtils.getCurrentDetailTime(item.getCreate_time()));
        helper.setText(R.id.tv_goods_name, "[期号:" + item.getA_id() + "]" + item.getName());
        helper.setText(R.id.tv_goods_price, item.getUnit_price() + "");
        helper.setText(R.id.tv_goods_ce, "×" + item.getBuy_num() + "人次");

        TextView tv_status = helper.getView(R.id.tv_status);
        // Set on every bind, so each row shows this list's label rather than the layout's default
        // text.
        tv_status.setText("未中奖");

    }
}
