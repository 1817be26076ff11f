/*
 * Binds each post into an item_sunborn row: message, period number, name, a date formatted by
 * DateUtils, like and comment counts, and a like icon picked by the item's sp_isset value.
 * Pictures are shown through six fixed containers, one per count from one to six; on each bind all
 * six are hidden, then the one matching the image count is shown and Glide fills its image views
 * in list order. Taps on the like and comment areas, the avatar and each shown picture are
 * registered as child clicks, so they reach the item-child click listener set on the adapter.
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
import qmjx.bingde.com.utils.DateUtils;

/**
 * Holds no state of its own; every row is rebuilt from its item in convert, so a change to likes,
 * comments or images appears only after the data is updated and the row is bound again.
 */
public class SunbornAdapter extends BaseQuickAdapter<DiscoveryBean.SpeechBean, BaseViewHolder> {


    public SunbornAdapter() {
        // No initial list is given; the rows come from data supplied to the adapter later.
        super(R.layout.item_sunborn, null);
    }

    /**
     * Called for each row as it binds; every text field and the like icon are set unconditionally,
     * so a recycled row never keeps the previous post's values.
     */
    @Override
    protected void convert(BaseViewHolder helper, DiscoveryBean.SpeechBean item) {
        helper.setText(R.id.tv_content, item.getMessage());
        helper.setText(R.id.tv_period_number, "期号：" + item.getA_id());
        helper.setText(R.id.tv_desc, item.getD_name());
        // create_time is handed straight to DateUtils.getCurrentDetailTime, which decides the
        // displayed form.
        helper.setText(R.id.tv_date, DateUtils.getCurrentDetailTime(item.getCreate_time()));
        helper.setText(R.id.tv_likes_other, "" + item.getSpc());
        ImageView ivLikeOther = helper.getView(R.id.iv_likes_other);
        // Only a value of exactly 0 picks the like drawable; any other value, such as 1 or -1,
        // picks like_s. Both branches set the background, so a recycled row always gets the icon
        // for its own post.
        if (item.getSp_isset() == 0) {
            ivLikeOther.setBackground(MyApp.getContext().getResources().getDrawable(R.drawable.like));
        } else {
            ivLikeOther.setBackground(MyApp.getContext().getResources().getDrawable(R.drawable.like_s));
        }
        helper.setText(R.id.tv_comment_other, item.getSsc() + "");
        // These three ids are registered on every bind whatever the picture count, so they are
        // always clickable; the click handler tells them apart by view id.
        helper.addOnClickListener(R.id.ll_like);
        helper.addOnClickListener(R.id.ll_comment);
        helper.addOnClickListener(R.id.iv_avator);

        // All six containers are looked up on each bind because any of them may have been left
        // visible by the post this recycled row showed before.
        RelativeLayout llComment6 = helper.getView(R.id.ll_comment_6);
        RelativeLayout llComment5 = helper.getView(R.id.ll_comment_5);
        RelativeLayout llComment4 = helper.getView(R.id.ll_comment_4);
        LinearLayout llComment3 = helper.getView(R.id.ll_comment_3);
        LinearLayout llComment2 = helper.getView(R.id.ll_comment_2);
        ImageView ivComment1 = helper.getView(R.id.iv_comment_1);

        // one layout per picture count; only the matching one is shown
        int picNum = item.getImgs().size();
        // Hiding all six first keeps a recycled row correct: a row that showed three pictures and
        // now binds a post with one would otherwise show both llComment3 and ivComment1. With zero
        // images, or more than six, no branch below matches and the row ends with no pictures.
        ivComment1.setVisibility(View.GONE);
        llComment2.setVisibility(View.GONE);
        llComment3.setVisibility(View.GONE);
        llComment4.setVisibility(View.GONE);
        llComment5.setVisibility(View.GONE);
        llComment6.setVisibility(View.GONE);
        // The count selects exactly one branch; list entry i always goes into the view whose
        // suffix is i+1 in that container, so list order is the on-screen order.
        if (picNum > 0) {
            if (picNum == 1) {

                // A single image uses the standalone ivComment1 view instead of a container.
                ivComment1.setVisibility(View.VISIBLE);
                // Each load prefixes Apn.WEBURL to the stored path, crops the bitmap to a square
                // with CropSquareTransformation, shows the placeholder drawable until the image
                // arrives, and with DiskCacheStrategy.SOURCE keeps the downloaded source data in
                // Glide's disk cache. Glide is given the application context, so these requests
                // follow the application's lifecycle rather than a screen's.
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(0))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_1));
                // The lone picture is registered only in this branch; every other count registers
                // its own ids instead.
                helper.addOnClickListener(R.id.iv_comment_1);
            } else if (picNum == 2) {
                // Two images use llComment2; entry 0 loads into iv_comment_2_1 and entry 1 into
                // iv_comment_2_2, each with the same Glide options as the single-picture case.
                llComment2.setVisibility(View.VISIBLE);
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(0))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_2_1));

                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(1))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_2_2));
                helper.addOnClickListener(R.id.iv_comment_2_1);
                helper.addOnClickListener(R.id.iv_comment_2_2);
            } else if (picNum == 3) {
                // Three images use llComment3, a LinearLayout like llComment2, while the
                // containers for four to six are RelativeLayouts; entries 0 to 2 go to
                // iv_comment_3_1 through iv_comment_3_3.
                llComment3.setVisibility(View.VISIBLE);

                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(0))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_3_1));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(1))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_3_2));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(2))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_3_3));

                helper.addOnClickListener(R.id.iv_comment_3_1);
                helper.addOnClickListener(R.id.iv_comment_3_2);
                helper.addOnClickListener(R.id.iv_comment_3_3);
            } else if (picNum == 4) {
                // Four images: entries 0 to 3 fill iv_comment_4_1 to iv_comment_4_4 inside
                // llComment4, and the five- and six-picture views are left untouched.
                llComment4.setVisibility(View.VISIBLE);

                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(0))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_4_1));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(1))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_4_2));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(2))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_4_3));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(3))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_4_4));
                // The id of a tapped picture, e.g. iv_comment_4_3, names both the count layout and
                // the picture's place in it, here the third of four.
                helper.addOnClickListener(R.id.iv_comment_4_1);
                helper.addOnClickListener(R.id.iv_comment_4_2);
                helper.addOnClickListener(R.id.iv_comment_4_3);
                helper.addOnClickListener(R.id.iv_comment_4_4);

            } else if (picNum == 5) {
                // Five images: entries 0 to 4 fill iv_comment_5_1 to iv_comment_5_5, and each call
                // builds its own CropSquareTransformation from the application context.
                llComment5.setVisibility(View.VISIBLE);

                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(0))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_5_1));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(1))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_5_2));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(2))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_5_3));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(3))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_5_4));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(4))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_5_5));
                helper.addOnClickListener(R.id.iv_comment_5_1);
                helper.addOnClickListener(R.id.iv_comment_5_2);
                helper.addOnClickListener(R.id.iv_comment_5_3);
                helper.addOnClickListener(R.id.iv_comment_5_4);
                helper.addOnClickListener(R.id.iv_comment_5_5);
            } else if (picNum == 6) {

                // Six is the largest count handled: entries 0 to 5 fill iv_comment_6_1 to
                // iv_comment_6_6, while a post with seven or more images matches no branch and
                // shows none.
                llComment6.setVisibility(View.VISIBLE);

                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(0))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_6_1));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(1))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_6_2));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(2))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_6_3));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(3))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_6_4));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(4))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_6_5));
                Glide.with(MyApp.getContext())
                        .load(Apn.WEBURL + item.getImgs().get(5))
                        .bitmapTransform(new CropSquareTransformation(MyApp.getContext()))
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_comment_6_6));

                // One id is registered per loaded entry, so the tapped view's id tells which of
                // the six was hit.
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
