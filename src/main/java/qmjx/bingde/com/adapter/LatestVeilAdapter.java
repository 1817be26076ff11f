/*
 * Binds a recently drawn activity into item_latestveil: a square-cropped product icon with a
 * placeholder, a title built from the issue id and product name, the lucky user's name and number,
 * and the end time formatted by DateUtils.getCurrentSimpleTime.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.LatestVeilBean;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;

public class LatestVeilAdapter extends BaseQuickAdapter<LatestVeilBean.ActivityInfoBean, BaseViewHolder> {


    public LatestVeilAdapter() {
        super(R.layout.item_latestveil, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LatestVeilBean.ActivityInfoBean item) {
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getD_icon()))
                .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                .placeholder(R.drawable.placeholder)
                .into((ImageView) helper.getView(R.id.iv_goods));

        // With a_id 12 and name "Phone", the title reads "[第12期]Phone".
        helper.setText(R.id.tv_goods_name,"[第"+item.getA_id()+"期]"+item.getD_name());
        helper.setText(R.id.tv_luckey_name,item.getUser_name()+"");
        // Appending "" turns the number into text so setText does not take it as a resource id; a
        // null user name on the line above becomes "null".
        helper.setText(R.id.tv_luckey_number,item.getSurprise_number()+"");
        long end_time = item.getEnd_time();
        helper.setText(R.id.tv_unveil_time,DateUtils.getCurrentSimpleTime(end_time)+"");

    }
}
