/*
 * Binds each message into item_message: the category icon, heading, content and a simple-format
 * creation date, with a detail view shown only for one message type.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.MessageBean;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;

public class MyMessageAdapter extends BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder> {

    public MyMessageAdapter() {
        super(R.layout.item_message, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.DataBean item) {
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getClassify_icon()))
                .into((ImageView) helper.getView(R.id.iv_message));
        helper.setText(R.id.tv_message_tittle, item.getNews_head());
        helper.setText(R.id.tv_message_content, item.getNews_content());
        helper.setText(R.id.tv_message_date, DateUtils.getCurrentSimpleTime(item.getCreate_time()));
        // Only news_type 2 shows the detail view and every other type hides it; setting it both
        // ways keeps a recycled row from carrying over the previous message's state.
        if (item.getNews_type() == 2) {
            helper.setVisible(R.id.tv_message_detail,true);
        } else {
            helper.setVisible(R.id.tv_message_detail,false);
        }

    }
}
