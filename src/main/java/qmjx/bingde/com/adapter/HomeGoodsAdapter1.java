/*
 * Drives a ListView-style list of deals through BaseListAdapter, inflating item_home_goods per row
 * and caching its views in a ViewHolder stored as the row's tag. setData replaces the whole list
 * and asks for a redraw; getView then reads the deal at each position and writes icon, name,
 * progress, counts and unit into the cached views. Tapping a row shows its position in a toast.
 */
package qmjx.bingde.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;

import java.util.List;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.CommonGoods;
import qmjx.bingde.com.utils.CommonUtil;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.homeview.adapter.BaseListAdapter;

public class HomeGoodsAdapter1 extends BaseListAdapter<CommonGoods.DealBean> {

    public HomeGoodsAdapter1(Context context) {
        super(context);
    }

    public HomeGoodsAdapter1(Context context, List<CommonGoods.DealBean> list) {
        super(context, list);
    }

    /**
     * Clearing before adding keeps old rows from staying alongside the new ones, and
     * notifyDataSetChanged comes last so the list reads the new contents.
     */
    public void setData(List<CommonGoods.DealBean> list) {
        clearAll();
        addALL(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled view is reused only if it is a LinearLayout; any other view, or none, leads
        // to a fresh inflation and a new holder kept in the tag.
        if (convertView == null || (!(convertView instanceof LinearLayout))) {
            View headerView = mInflater.inflate(R.layout.item_home_goods, null);
            holder = new ViewHolder(headerView);
            convertView = headerView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonGoods.DealBean entity = getItem(position);

        Glide.with(MyApp.getContext()).load(CommonUtil.getUrl(entity.getD_icon())).into(holder.iv_goods);
        holder.tv_goods_name.setText(entity.getD_name());
        holder.rcpb_pro.setMax(entity.getA_overall_num());
        holder.rcpb_pro.setProgress(entity.getA_user_num());
        holder.tv_attend.setText(""+entity.getA_user_num());
        // Remaining is total minus entries: a total of 100 with 30 entries shows 70.
        holder.tv_remain.setText(""+(entity.getA_overall_num()-entity.getA_user_num()));
        holder.tv_surprise_ticket.setText("惊喜券："+entity.getA_unit()+"");

        // A new listener is set on every call, replacing the one from the view's previous
        // position, so the toast shows the position this view was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.showToast(MyApp.getContext(),""+position);
            }
        });
        return convertView;
    }

    /**
     * Its fields are filled by HomeGoodsAdapter1$ViewHolder_ViewBinding when the constructor calls
     * ButterKnife.bind, so they are usable as soon as the holder exists.
     */
    static class ViewHolder {
        @BindView(R.id.iv_goods)
        ImageView iv_goods;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_attend)
        TextView tv_attend;
        @BindView(R.id.tv_remain)
        TextView tv_remain;
        @BindView(R.id.tv_surprise_ticket)
        TextView tv_surprise_ticket;
        @BindView(R.id.rcpb_pro)
        RoundCornerProgressBar rcpb_pro;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
