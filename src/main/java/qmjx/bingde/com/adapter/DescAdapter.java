/*
 * Binds each help entry to an item_server_explain row, putting its title and body text into two
 * text views, with no click handling or state.
 */
package qmjx.bingde.com.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.SupriseHelpBean;

public class DescAdapter extends BaseQuickAdapter<SupriseHelpBean.HelpBean, BaseViewHolder> {
    public DescAdapter() {
        super(R.layout.item_server_explain,null);
    }


    @Override
    protected void convert(BaseViewHolder helper, SupriseHelpBean.HelpBean item) {
        helper.setText(R.id.tv_titlle,item.getHp_title());
        helper.setText(R.id.tv_content,item.getHp_text());
    }
}
