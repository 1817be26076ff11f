/*
 * Lists unpaid orders in item_not_pay: small icon, detailed creation time, issue id before the
 * product name, unit price and count bought. tv_status is never set here, so it keeps the text the
 * layout defines.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.NotPayOrdersBean;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;

public class NotPayAdapter extends BaseQuickAdapter<NotPayOrdersBean.UserOrderBean, BaseViewHolder> {


    public NotPayAdapter() {
        super(R.layout.item_not_pay, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotPayOrdersBean.UserOrderBean item) {
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getIcon_min()))
                .into((ImageView) helper.getView(R.id.iv_goods));
        helper.setText(R.id.tv_create_time,"" + DateUtils.getCurrentDetailTime(item.getCreate_time()));
        // With a_id 7 and name "Cup", the title reads "[期号:7]Cup".
        helper.setText(R.id.tv_goods_name, "[期号:" + item.getA_id() + "]" + item.getName());
        helper.setText(R.id.tv_goods_price, item.getUnit_price() + "");
        helper.setText(R.id.tv_goods_ce, "×" + item.getBuy_num() + "人次");

    }
}
