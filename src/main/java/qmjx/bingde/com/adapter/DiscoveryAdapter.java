/*
 * Binds a discovery post to an item_discovery row in two stages. First it fills the author avatar
 * (path through CommonUtil.getUrl), message, name, issue number, description, time, like and
 * comment counts, and picks the like icon from sp_isset. Then it lays out the attached images: all
 * six grid containers are hidden, and only the one whose slot count equals the list size is shown
 * and filled, each URL being Apn.WEBURL plus the stored path. Avatar, name, like, comment and
 * every shown image are registered as child click targets.
 */
package qmjx.bingde.com.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.DiscoveryBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;
import qmjx.bingde.com.view.GlideCircleImage;

/**
 * One layout serves every post; the grids for one to six images all live in it and are toggled per
 * row.
 */
public class DiscoveryAdapter extends BaseQuickAdapter<DiscoveryBean.SpeechBean, BaseViewHolder> {
    public DiscoveryAdapter() {
        super(R.layout.item_discovery,null);
    }


    /**
     * Called for each row as it is bound; every view is reset or overwritten here because the
     * holder may carry the previous item's state.
     */
    @Override
    protected void convert(BaseViewHolder helper, DiscoveryBean.SpeechBean item) {
        // The avatar path goes through CommonUtil.getUrl, unlike the grid images below, which are
        // prefixed with Apn.WEBURL directly.
        String avator=item.getHead_icon();
        Glide.with(MyApp.getContext())
                .load(CommonUtil.getUrl(avator))
                .transform(new GlideCircleImage(MyApp.getContext()))
                .placeholder(R.drawable.team_avator)
                .into((ImageView) helper.getView(R.id.iv_avator));
        helper.setText(R.id.tv_content,item.getMessage());
        helper.setText(R.id.tv_name,item.getUser_name());
        // The issue number gets a full-width colon label, while the order adapters use the
        // bracketed [期号:..] form.
        helper.setText(R.id.tv_period_number,"期号："+item.getA_id());
        helper.setText(R.id.tv_desc,item.getD_name());
        // create_time is formatted by DateUtils.getCurrentDetailTime, the same call the comment
        // and order rows use.
        String date=DateUtils.getCurrentDetailTime(item.getCreate_time());
        helper.setText(R.id.tv_date,date);
        // Counts are turned into strings by concatenation, since passing an int to setText would
        // be read as a string resource id.
        helper.setText(R.id.tv_likes_other,item.getSpc()+"");
        ImageView iv_like=helper.getView(R.id.iv_likes_other);
        // sp_isset 0 shows the plain like drawable; any other value shows like_s. The icon is set
        // as the view's background, not its image source.
        if (item.getSp_isset()==0) {
            iv_like.setBackground(MyApp.getContext().getResources().getDrawable(R.drawable.like));
        }else {
            iv_like.setBackground(MyApp.getContext().getResources().getDrawable(R.drawable.like_s));
        }
        helper.setText(R.id.tv_comment_other,item.getSsc()+"");
        // These ids, and the image ids below, reach the adapter's child-click listener, which
        // receives the tapped view and can tell them apart by id.
        helper.addOnClickListener(R.id.ll_like);
        helper.addOnClickListener(R.id.ll_comment);
        helper.addOnClickListener(R.id.iv_avator);
        helper.addOnClickListener(R.id.tv_name);

        // There are six grid containers, one per image count: counts 4 to 6 use RelativeLayouts, 2
        // and 3 use LinearLayouts, and a single image uses a lone ImageView.
        RelativeLayout ll_comment_6=helper.getView(R.id.ll_comment_6);
        RelativeLayout ll_comment_5=helper.getView(R.id.ll_comment_5);
        RelativeLayout ll_comment_4=helper.getView(R.id.ll_comment_4);
        LinearLayout ll_comment_3=helper.getView(R.id.ll_comment_3);
        LinearLayout ll_comment_2=helper.getView(R.id.ll_comment_2);

        ImageView iv_comment_1=helper.getView(R.id.iv_comment_1);


           // getImgs() is dereferenced without a null check, so the bean must carry a list,
           // possibly empty.
           int size=item.getImgs().size();
           // Every container is hidden before one is chosen because rows are recycled. Without
           // this, a row that last showed three images would keep that grid visible under a new
           // post's grid.
           iv_comment_1.setVisibility(View.GONE);
           ll_comment_2.setVisibility(View.GONE);
           ll_comment_3.setVisibility(View.GONE);
           ll_comment_4.setVisibility(View.GONE);
           ll_comment_5.setVisibility(View.GONE);
           ll_comment_6.setVisibility(View.GONE);

        // Zero images leave everything hidden, and so does a list longer than six, since no branch
        // matches; for example, size 7 shows no pictures.
        if (size>0) {
          if(size==1){

              // For a single image, only iv_comment_1 becomes visible, fed by list index 0.
              iv_comment_1.setVisibility(View.VISIBLE);

              // Each grid load uses the same chain: crop to a square, show the placeholder, use no
              // fade-in animation, and cache the original downloaded data on disk rather than only
              // the transformed result.
              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(0))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_1));

                      // The single image's view id is registered so taps on it reach the
                      // child-click listener like the other targets.
                      helper.addOnClickListener(R.id.iv_comment_1);

          }else if(size==2){
              // For two images, list indices 0 and 1 go to iv_comment_2_1 and iv_comment_2_2 in
              // that order.
              ll_comment_2.setVisibility(View.VISIBLE);

              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(0))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_2_1));


              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(1))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_2_2));

              helper.addOnClickListener(R.id.iv_comment_2_1);
              helper.addOnClickListener(R.id.iv_comment_2_2);

          }else if(size==3){
              // For three images, index n goes to iv_comment_3_(n+1); for example, index 2 fills
              // iv_comment_3_3.
              ll_comment_3.setVisibility(View.VISIBLE);

              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(0))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_3_1));


              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(1))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_3_2));


              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(2))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_3_3));


              // Each of the three cells is registered separately, so a tap reports which cell was
              // hit through its view id.
              helper.addOnClickListener(R.id.iv_comment_3_1);
              helper.addOnClickListener(R.id.iv_comment_3_2);
              helper.addOnClickListener(R.id.iv_comment_3_3);
          }else if(size==4){
              // Four images use the ll_comment_4 container; indices 0 to 3 map to iv_comment_4_1
              // through iv_comment_4_4.
              ll_comment_4.setVisibility(View.VISIBLE);

              // Each cell's load is independent, so a slow load leaves only that cell on the
              // placeholder.
              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(0))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_4_1));


              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(1))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_4_2));


              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(2))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_4_3));


              // This is the last of four: index 3 is the highest valid index when size is 4.
              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(3))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_4_4));

              helper.addOnClickListener(R.id.iv_comment_4_1);
              helper.addOnClickListener(R.id.iv_comment_4_2);
              helper.addOnClickListener(R.id.iv_comment_4_3);
              helper.addOnClickListener(R.id.iv_comment_4_4);
          }else if(size==5){
              // For five images, ll_comment_5 is shown and indices 0 to 4 fill iv_comment_5_1 to
              // iv_comment_5_5.
              ll_comment_5.setVisibility(View.VISIBLE);

              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(0))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_5_1));


              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(1))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_5_2));


              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(2))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_5_3));


              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(3))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_5_4));


              // Index 4 is the last element of a five-item list, so this never reads past the end.
              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(4))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_5_5));

              helper.addOnClickListener(R.id.iv_comment_5_1);
              helper.addOnClickListener(R.id.iv_comment_5_2);
              helper.addOnClickListener(R.id.iv_comment_5_3);
              helper.addOnClickListener(R.id.iv_comment_5_4);
              helper.addOnClickListener(R.id.iv_comment_5_5);
          }else if(size==6){
              // Six images use the largest grid: indices 0 to 5 fill iv_comment_6_1 to
              // iv_comment_6_6.
              ll_comment_6.setVisibility(View.VISIBLE);
              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(0))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_6_1));


              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(1))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_6_2));


              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(2))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_6_3));


              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(3))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_6_4));


              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(4))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_6_5));


              // Index 5 is the final image; a seventh is never reached because size 7 skips every
              // branch.
              Glide.with(MyApp.getContext())
                      .load(Apn.WEBURL + item.getImgs().get(5))
                      .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                      .placeholder(R.drawable.placeholder)
                      .dontAnimate()
                      .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                      .into((ImageView) helper.getView(R.id.iv_comment_6_6));

              // All six cells are registered, so each can be tapped on its own.
              helper.addOnClickListener(R.id.iv_comment_6_1);
              helper.addOnClickListener(R.id.iv_comment_6_2);
              helper.addOnClickListener(R.id.iv_comment_6_3);
              helper.addOnClickListener(R.id.iv_comment_6_4);
              helper.addOnClickListener(R.id.iv_comment_6_5);
              helper.addOnClickListener(R.id.iv_comment_6_6);


          }
        }
    }
}
