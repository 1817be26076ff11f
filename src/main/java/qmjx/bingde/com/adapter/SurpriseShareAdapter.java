/*
 * Builds a ranked invitation list: each row shows the inviter's avatar cropped by
 * GlideCircleImage, their name, the two totals from the item, and a slanted rank badge. The badge
 * number and colour come from the row's adapter position, so the order of the data is the ranking.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haozhang.lib.SlantedTextView;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.SurpriseShareBean;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.view.GlideCircleImage;

public class SurpriseShareAdapter extends BaseQuickAdapter<SurpriseShareBean.InvitationListBean, BaseViewHolder> {


    public SurpriseShareAdapter() {
        super(R.layout.item_surprise_share, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SurpriseShareBean.InvitationListBean item) {

        // The team_avator placeholder shows until the avatar loads.
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getHead_icon()))
                .transform(new BitmapTransformation[]{new GlideCircleImage(MyApp.getContext())})
                .placeholder(R.drawable.team_avator)
                .into((ImageView) helper.getView(R.id.iv_avator));

        helper.setText(R.id.tv_name, item.getUser_name());
        helper.setText(R.id.tv_recruiat, "" + item.getAll_num());
        helper.setText(R.id.tv_surprise_beans, "" + item.getAll_bonus());

        SlantedTextView stv = helper.getView(R.id.stv);
        // Position 0 shows "1" on actionBarTitleColor, positions 1 and 2 use share2 and share3,
        // and every later row, such as position 7 showing "8", uses share4.
        int position = helper.getAdapterPosition();
        stv.setText("" + (position + 1));
        if (position == 0) {
            stv.setSlantedBackgroundColor(MyApp.getContext().getResources().getColor(R.color.actionBarTitleColor));
        } else if (position == 1) {
            stv.setSlantedBackgroundColor(MyApp.getContext().getResources().getColor(R.color.share2));
        } else if (position == 2) {
            stv.setSlantedBackgroundColor(MyApp.getContext().getResources().getColor(R.color.share3));
        } else {
            stv.setSlantedBackgroundColor(MyApp.getContext().getResources().getColor(R.color.share4));
        }
    }
}
