/*
 * Binds a comment to an item_comment row: an avatar loaded with a team_avator placeholder, the
 * formatted time, the author name, the text, and a floor label computed from the row position.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.CommentBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;
import qmjx.bingde.com.view.GlideCircleImage;

public class CommentAdapter extends BaseQuickAdapter<CommentBean.MessageBean, BaseViewHolder> {
    public CommentAdapter() {
        super(R.layout.item_comment,null);
    }



    @Override
    protected void convert(BaseViewHolder helper, CommentBean.MessageBean item) {
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getHead_icon()))
                .transform(new GlideCircleImage(MyApp.getContext()))
                .placeholder(R.drawable.team_avator)
                .into((ImageView) helper.getView(R.id.iv_avator));
        long date=item.getCreate_time();
        String time= DateUtils.getCurrentDetailTime(date);
        helper.setText(R.id.tv_date,time);
        helper.setText(R.id.tv_name,item.getUser_name());
        helper.setText(R.id.tv_content,item.getSpeech());
        // floor number counts down from the total comment count
        int i=helper.getAdapterPosition();
        // Floor is Apn.NUM minus the adapter position, read at bind time. With NUM 10, position 0
        // shows 10楼 and position 9 shows 1楼, so the last row reads 1楼 only when NUM equals the
        // list length.
        helper.setText(R.id.tv_floor, Apn.NUM-i+"楼");



    }
}
