/*
 * Lists plain strings, one per row, writing each string unchanged into the tv_text view of the
 * shared item_text layout.
 */
package qmjx.bingde.com.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.R;

public class UrlAddressAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public UrlAddressAdapter() {
        super(R.layout.item_text, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text,item);

    }
}
