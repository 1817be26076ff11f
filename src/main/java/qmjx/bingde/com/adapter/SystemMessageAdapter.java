/*
 * Renders each system message row. The image view is shown only when the item has an image path,
 * though the Glide request is made either way. Title, body and a formatted date are filled in, and
 * the detail row appears only for news type 1.
 */
package qmjx.bingde.com.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.MessageBean;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.DateUtils;

public class SystemMessageAdapter extends BaseQuickAdapter<MessageBean.DataBean,BaseViewHolder> {
    public SystemMessageAdapter() {
        super(R.layout.item_system_message,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.DataBean item) {

        ImageView imageView = helper.getView(R.id.iv_message);
        // Both branches set visibility because rows are recycled: a row that once showed an image
        // would keep it visible unless it is reset here.
        if (!TextUtils.isEmpty(item.getNews_img())){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }
        //加载图片
        Glide
                .with(MyApp.getContext())
                .load(CommonUtil.getUrl(item.getNews_img()))
                .centerCrop()
                .into(imageView);
        helper.setText(R.id.tv_message_tittle,item.getNews_head());
        helper.setText(R.id.tv_message_content,item.getNews_content());
        helper.setText(R.id.tv_message_date, DateUtils.getCurrentSimpleTime(item.getCreate_time()));
        // Only news type 1 shows the detail block; any other value, including 0, hides it, and
        // both branches run so a recycled row is always reset.
        if (item.getNews_type()==1){
            helper.setVisible(R.id.ll_mesage_detail,true);
        }else{
            helper.setVisible(R.id.ll_mesage_detail,false);
        }
    }
}
