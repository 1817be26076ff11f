/*
 * Shows one surprise number per item_surprise_number row, taken from each activity sheet entry of
 * an order's details.
 */
package qmjx.bingde.com.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.OrdersDetailBean;

public class SurpriseNumberAdapter extends BaseQuickAdapter<OrdersDetailBean.OrderDetailsBean.ActivitySheetBean, BaseViewHolder> {


    public SurpriseNumberAdapter() {
        super(R.layout.item_surprise_number, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrdersDetailBean.OrderDetailsBean.ActivitySheetBean item) {

        // The value is set as given, with no prefix or formatting.
        helper.setText(R.id.tv_surprise_number,  item.getSurprise_number());
    }
}
