/*
 * Binds a user order to an item_not_pay row: a thumbnail through Glide, the formatted creation
 * time, the name prefixed with the issue number, the unit price and the purchase count. A status
 * label is then chosen from three integer fields.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.AllOrdersBean;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;

public class AllOrdersAdapter extends BaseQuickAdapter<AllOrdersBean.UserOrderBean, BaseViewHolder> {
    public AllOrdersAdapter() {
        super(R.layout.item_not_pay,null);
    }


    @Override
    protected void convert(BaseViewHolder helper, AllOrdersBean.UserOrderBean item) {
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getIcon_min()))
                .into((ImageView) helper.getView(R.id.iv_goods));
        helper.setText(R.id.tv_create_time,"" + DateUtils.getCurrentDetailTime(item.getCreate_time()));
        helper.setText(R.id.tv_goods_name,"[期号:" + item.getA_id() + "]" + item.getName());
        helper.setText(R.id.tv_goods_price, item.getUnit_price() + "");
        helper.setText(R.id.tv_goods_ce, "×" + item.getNum()+"人次");
        int is_record = item.getIs_record();
        int state = item.getState();
        int prize = item.getPrize();
        TextView tv_status = helper.getView(R.id.tv_status);

        // is_record 0 shows the unpaid label. For is_record 1, state 0 or 1 shows the announcing
        // label, state 2 splits on prize (0 not won, 1 won), and state 3 shows the lost label. Any
        // other combination sets no text, so the view keeps whatever it last showed.
        if (is_record == 0) {
            tv_status.setText("未付款");
        } else if (is_record == 1) {
            if (state == 0 || state == 1) {
                tv_status.setText("揭晓中");
            } else if (state == 2 && prize == 0) {
                tv_status.setText("未中奖");
            } else if (state == 2 && prize == 1) {
                tv_status.setText("已中奖");
            } else if (state == 3) {
                tv_status.setText("已流失");
            }
        }
    }
}
