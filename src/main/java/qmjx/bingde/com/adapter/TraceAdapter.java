/*
 * Shows entries packed into one '#'-separated string per row, in the order period number, goods
 * name, goods image and unit price, each going to its own view.
 */
package qmjx.bingde.com.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.utils.CommonUtil;

public class TraceAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public TraceAdapter() {
        super(R.layout.item_surprise, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //期号#商品名禀#商品图#unit_price
        String[] split = item.split("#");

        Glide
                .with(MyApp.getContext())
                .load(CommonUtil.getUrl(split[2]))
                .into((ImageView) helper.getView(R.id.iv_goods));
        helper.setText(R.id.tv_period_number,"期号："+split[0]);
        helper.setText(R.id.tv_goods_name,split[1]);
        // The price is optional: "1024#Watch#a.png#10" shows "10", while "1024#Watch#a.png" or
        // "1024#Watch#a.png#" (split drops trailing empties) has length 3 and clears the price, so
        // a recycled row loses its old one.
        if (split.length>3){
            helper.setText(R.id.tv_goods_price,""+split[3]);
        }else{
            helper.setText(R.id.tv_goods_price,"");
        }

    }
}
