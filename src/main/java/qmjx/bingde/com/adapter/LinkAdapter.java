/*
 * Fills item_link rows with each invitation: the invited user's name, the creation time as a
 * simple date, and the bonus amount followed by a fixed suffix.
 */
package qmjx.bingde.com.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.LinkBean;
import qmjx.bingde.com.utils.DateUtils;

public class LinkAdapter extends BaseQuickAdapter<LinkBean.UserInvitationBean, BaseViewHolder> {

    public LinkAdapter() {
        super(R.layout.item_link, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, LinkBean.UserInvitationBean item) {
        helper.setText(R.id.tv_user_name,item.getParty_user_name());
        helper.setText(R.id.tv_regist_time, DateUtils.getCurrentSimpleTime(item.getCreate_time()));
        // A bonus of 5 shows as "5个惊喜豆".
        helper.setText(R.id.tv_bonus,item.getParty_bonus()+"个惊喜豆");

    }
}
