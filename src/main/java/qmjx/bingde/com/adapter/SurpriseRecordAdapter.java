/*
 * Lists surprise records, one item_surprise_record row each, showing only the record's status
 * text.
 */
package qmjx.bingde.com.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.SurpriseRecordBean;

public class SurpriseRecordAdapter extends BaseQuickAdapter<SurpriseRecordBean, BaseViewHolder> {


    public SurpriseRecordAdapter() {
        super(R.layout.item_surprise_record, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SurpriseRecordBean item) {

        // No other field of the record reaches the row.
        helper.setText(R.id.tv_surprise_status,  item.getStatus());
    }
}
