/*
 * Binds each post into item_sunborn1: message, period, name, formatted date, like and comment
 * counts with a like icon chosen by getSp_isset (0 gives like, anything else like_s), and a
 * MessagePicturesLayout fed the post's full image addresses. A single picture-click callback held
 * by the adapter is handed to every row's picture layout as it binds.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.DiscoveryBean;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;
import qmjx.bingde.com.view.photoview.MessagePicturesLayout;

public class SunbornAdapter1 extends BaseQuickAdapter<DiscoveryBean.SpeechBean, BaseViewHolder> {

    public SunbornAdapter1() {
        super(R.layout.item_sunborn1, null);
    }

    /**
     * Shared by all rows; a row bound before setPictureClickCallback is called keeps what it was
     * given until it is bound again.
     */
    private MessagePicturesLayout.Callback mCallback;

    /**
     * Returns the adapter so the call can be chained after the constructor.
     */
    public SunbornAdapter1 setPictureClickCallback(MessagePicturesLayout.Callback callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryBean.SpeechBean item) {
        helper.setText(R.id.tv_content, item.getMessage());
        helper.setText(R.id.tv_period_number, "期号：" + item.getA_id());
        helper.setText(R.id.tv_desc, item.getD_name());
        helper.setText(R.id.tv_date, DateUtils.getCurrentDetailTime(item.getCreate_time()));
        helper.setText(R.id.tv_likes_other, "" + item.getSpc());
        ImageView ivLikeOther = helper.getView(R.id.iv_likes_other);
        if (item.getSp_isset() == 0) {
            ivLikeOther.setBackground(MyApp.getContext().getResources().getDrawable(R.drawable.like));
        } else {
            ivLikeOther.setBackground(MyApp.getContext().getResources().getDrawable(R.drawable.like_s));
        }
        helper.setText(R.id.tv_comment_other, item.getSsc() + "");
        helper.addOnClickListener(R.id.ll_like);
        helper.addOnClickListener(R.id.ll_comment);
        helper.addOnClickListener(R.id.iv_avator);

        // A fresh list per bind keeps rows from sharing image data; with no images it stays empty
        // and the layout is given an empty list.
        List<String> mDataList = new ArrayList<>();

        if (item.getImgs().size() > 0) {
            for (int i = 0; i < item.getImgs().size(); i++) {
                mDataList.add(CommonUtil.getUrl(item.getImgs().get(i)));
            }
        }
        // The same list of addresses, each built by CommonUtil.getUrl, is passed as both
        // arguments.
        MessagePicturesLayout lPictures = helper.getView(R.id.l_pictures);
        //设置九宫格图片数据
        lPictures.set(mDataList, mDataList);
        lPictures.setCallback(mCallback);
    }
}
