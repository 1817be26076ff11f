/*
 * Binds video comments: a circle-cropped avatar with a placeholder, the user name, the content,
 * the raw creation time, and a floor label counted down from Apn.NUM by adapter position.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.VedioCommentBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.view.GlideCircleImage;

/**
 * 视频详情页面的评论
 */

public class VideoCommentAdapter extends BaseQuickAdapter<VedioCommentBean.DataBean,BaseViewHolder> {
    public VideoCommentAdapter(){
        super(R.layout.item_comment,null);
    }
    @Override
    protected void convert(BaseViewHolder helper, VedioCommentBean.DataBean item) {
        Glide.with(MyApp.getContext()).load(CommonUtil.getUrl(item.getUser_head_icon()))
                .transform(new GlideCircleImage(MyApp.getContext()))
                .placeholder(R.drawable.team_avator)
                .into((ImageView) helper.getView(R.id.iv_avator));
        helper.setText(R.id.tv_name,item.getUser_username());
        helper.setText(R.id.tv_content,item.getContent());
        helper.setText(R.id.tv_date,item.getCreate_time());
        // The subtraction runs before the string join. With Apn.NUM at 10, position 0 reads "10楼"
        // and position 3 reads "7楼", so labels fall by one per row down the list.
        int position= helper.getAdapterPosition();
        helper.setText(R.id.tv_floor, Apn.NUM-position+"楼");
    }
}
