/*
 * Adds a header row of four text buttons to the grid: getView inflates the channel layout, binds
 * the buttons through ButterKnife and attaches the layout with addHeaderView. ButterKnife also
 * routes taps on all four ids to onViewClicked, which picks a branch by the tapped view's id.
 */
package qmjx.bingde.com.view.homeview.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import qmjx.bingde.com.R;
import qmjx.bingde.com.view.homeview.view.base.AbsHeaderView;
import qmjx.bingde.com.view.homeview.view.base.SmoothGridView;

/**
 * 频道
 */
public class HeaderChannelView extends AbsHeaderView<List<String>> {

    @BindView(R.id.btn_all_surprise)
    TextView btnAllSurprise;
    @BindView(R.id.btn_small_surprise)
    TextView btnSmallSurprise;
    @BindView(R.id.btn_surprise_help)
    TextView btnSurpriseHelp;
    @BindView(R.id.btn_surprise_share)
    TextView btnSurpriseShare;

    public HeaderChannelView(Activity activity) {
        super(activity);
    }

    @Override
    protected void getView(List<String> channel, SmoothGridView gridView) {
        // Passing gridView with attachToRoot false lets the layout take its parameters from the
        // grid, while addHeaderView below does the actual attaching.
        View inflate = mInflate.inflate(R.layout.header_channel_layout, gridView, false);
        ButterKnife.bind(this, inflate);
        gridView.addHeaderView(inflate);
    }


    /**
     * This mapping takes effect only after ButterKnife.bind in getView, so taps are routed only
     * once the header has been built.
     */
    @OnClick({R.id.btn_all_surprise, R.id.btn_small_surprise, R.id.btn_surprise_help, R.id.btn_surprise_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_all_surprise:
                break;
            case R.id.btn_small_surprise:
                break;
            case R.id.btn_surprise_help:
                break;
            case R.id.btn_surprise_share:
                break;
        }
    }
}
