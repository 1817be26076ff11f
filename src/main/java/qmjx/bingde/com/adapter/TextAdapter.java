/*
 * Lists help entries as single lines, writing each entry's hp_text into the tv_text view of
 * item_text.
 */
package qmjx.bingde.com.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.SupriseHelpBean;

public class TextAdapter extends BaseQuickAdapter<SupriseHelpBean.HelpBean,BaseViewHolder> {

    public TextAdapter() {
        // Passing null as data starts the list empty; rows are supplied later.
        super(R.layout.item_text, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupriseHelpBean.HelpBean item) {
        helper.setText(R.id.tv_text,item.getHp_text());

    }
}
