/*
 * Binds a winning record into item_lucky_record: the product's small icon and name, then issue id,
 * participation count, lucky number and reveal time, each behind its own fixed label.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.LuckyRecordBean;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;

public class LuckyRecordAdapter extends BaseQuickAdapter<LuckyRecordBean.SurpriseBean, BaseViewHolder> {

    public LuckyRecordAdapter() {
        super(R.layout.item_lucky_record, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckyRecordBean.SurpriseBean item) {
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getIcon_min()))
                .into((ImageView) helper.getView(R.id.iv_goods));
        helper.setText(R.id.tv_goods_name,item.getName());
        helper.setText(R.id.tv_period_number,"期号："+item.getA_id());
        helper.setText(R.id.tv_join_count,"本期参与："+item.getOverall_num()+"次");
        helper.setText(R.id.tv_lucky_number,"幸运号码："+item.getAs_id()+"");
        // end_time goes through DateUtils.getCurrentDetailTime, the same detailed format the order
        // lists use for creation times.
        helper.setText(R.id.tv_data_public,"揭晓时间："+ DateUtils.getCurrentDetailTime(item.getEnd_time()));

    }
}
