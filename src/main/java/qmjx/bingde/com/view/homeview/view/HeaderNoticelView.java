/*
 * Puts a scrolling notice strip at the top of the grid: getView inflates the notice layout, binds
 * marqueeView, hands it the strings to cycle through and adds the layout as a grid header.
 */
package qmjx.bingde.com.view.homeview.view;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sunfusheng.marqueeview.MarqueeView;

import java.util.List;

import qmjx.bingde.com.R;
import qmjx.bingde.com.view.homeview.view.base.AbsHeaderView;
import qmjx.bingde.com.view.homeview.view.base.SmoothGridView;

/**
 * 公告
 */
public class HeaderNoticelView extends AbsHeaderView<List<String>> {
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;

    public HeaderNoticelView(Activity activity) {
        super(activity);
    }

    @Override
    protected void getView(List<String> strings, SmoothGridView gridView) {
        View inflate = mInflate.inflate(R.layout.header_notice_layout, gridView, false);
        ButterKnife.bind(this, inflate);
        // Must follow the bind on the line above, since marqueeView is null until then.
        marqueeView.startWithList(strings);
        gridView.addHeaderView(inflate);
    }
}
