/*
 * Binds each saved address to an item_address row: the name and phone joined by a comma, the two
 * address parts joined by a space, and a checkbox showing the default flag. The delete, edit and
 * default-toggle views are registered as child click targets.
 */
package qmjx.bingde.com.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.AddresBean;

public class AddressAdapter extends BaseQuickAdapter<AddresBean.AddressBean, BaseViewHolder> {
    public AddressAdapter() {
        super(R.layout.item_address,null);
    }



    @Override
    protected void convert(BaseViewHolder helper, AddresBean.AddressBean item) {
        helper.setText(R.id.tv_name_phone, item.getAddress_name() + "," + item.getAddress_phone());
        helper. setText(R.id.tv_address, item.getA_address() + " " + item.getB_address());
        // The checkbox is set on both branches, so a recycled row never keeps the previous item's
        // checked state.
        CheckBox cb = helper.getView(R.id.cb_is_default);
        if(item.isIs_default()){
            cb.setChecked(true);
        }else{
            cb.setChecked(false);
        }
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.ll_is_default);
    }
}
