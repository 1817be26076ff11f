/*
 * Binds each discussion post to a row of item_discovery1: a round avatar, the message, poster
 * name, issue id, item name, formatted time, like and comment counts, and a grid of pictures. The
 * owning screen supplies one picture-click callback through setPictureClickCallback, and convert
 * hands it to each row's MessagePicturesLayout when the row is bound. Taps on the like, comment,
 * avatar and name views are registered as child clicks, so the adapter's item-child click listener
 * decides what they do.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.DiscoveryBean;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;
import qmjx.bingde.com.view.GlideCircleImage;
import qmjx.bingde.com.view.photoview.MessagePicturesLayout;

public class DiscoveryAdapter1 extends BaseQuickAdapter<DiscoveryBean.SpeechBean, BaseViewHolder> {

    private MessagePicturesLayout.Callback mCallback;

    public DiscoveryAdapter1() {
        super(R.layout.item_discovery1, null);
    }

    /**
     * Returns this so the call can be chained after construction; rows bound before this call keep
     * whatever callback they got earlier until they are bound again.
     */
    public DiscoveryAdapter1 setPictureClickCallback(MessagePicturesLayout.Callback callback) {
        this.mCallback=callback;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryBean.SpeechBean item) {
        String head_icon = item.getHead_icon();
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(head_icon))
                .transform(new GlideCircleImage(MyApp.getContext()))
                .placeholder(R.drawable.team_avator)
                .into((ImageView) helper.getView(R.id.iv_avator));
        helper.setText(R.id.tv_content,item.getMessage());
        helper.setText(R.id.tv_name,item.getUser_name());
        helper.setText(R.id.tv_period_number,"期号："+item.getA_id());
        helper.setText(R.id.tv_desc,item.getD_name());
        helper.setText(R.id.tv_date,DateUtils.getCurrentDetailTime(item.getCreate_time()));
        // Prefixing "" turns the count into text, so setText shows the number instead of treating
        // the int as a string resource id.
        helper.setText(R.id.tv_likes_other,""+item.getSpc());

        ImageView like_view = (ImageView) helper.getView(R.id.iv_likes_other);
        // A value of 0 selects the plain like drawable and any other value selects like_s; both
        // branches set the background because a recycled row still carries the previous item's
        // image.
        int sp_isset = item.getSp_isset();
        if (sp_isset==0){//未点赞
            like_view.setBackground(MyApp.getContext().getResources().getDrawable(R.drawable.like));
        }else{
            like_view.setBackground(MyApp.getContext().getResources().getDrawable(R.drawable.like_s));
        }



        helper.setText(R.id.tv_comment_other,""+item.getSsc());
        helper.addOnClickListener(R.id.ll_like);
        helper.addOnClickListener(R.id.ll_comment);
        helper.addOnClickListener(R.id.iv_avator);
        helper.addOnClickListener(R.id.tv_name);

        // Each relative image path is expanded by CommonUtil.getUrl; getImgs must not be null, and
        // an empty list gives the layout no pictures to show.
        List<String>  imgs=new ArrayList<>();
        if (item.getImgs().size()>0){
            for (int i = 0; i < item.getImgs().size(); i++) {
                imgs.add(CommonUtil.getUrl(item.getImgs().get(i)));
            }
        }
        MessagePicturesLayout  lPictures = helper.getView(R.id.l_pictures);
        // The same list is passed as both arguments.
        lPictures.set(imgs,imgs);
        lPictures.setCallback(mCallback);
    }
}
