/*
 * Fills item_help rows with each help entry's title and body text, one entry per row, with no
 * click handling and no conversion of the values.
 */
package qmjx.bingde.com.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.SupriseHelpBean;

public class HelpAdapter extends BaseQuickAdapter<SupriseHelpBean.HelpBean, BaseViewHolder> {

    public HelpAdapter() {
        super(R.layout.item_help, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupriseHelpBean.HelpBean item) {
        helper.setText(R.id.tv_title,item.getHp_title());
        helper.setText(R.id.tv_detail,item.getHp_text());
    }
}
