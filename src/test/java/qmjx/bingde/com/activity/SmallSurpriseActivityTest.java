/*
 * Checks the quick-surprise list opened from Home's button: its order by fill ratio, what a row
 * opens, and what a row opens while a refresh is loading. The rows are read from the list's
 * BaseQuickAdapter once it holds ten items. Each test calls Phone.backend() itself.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.CommonGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallSurpriseActivityTest {

    /** From Home's button: the rounds closest to full come first, and a row opens its round. */
    @Test
    @SuppressWarnings("unchecked")
    public void quickSurprisesListTheFullestRoundsFirst() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        main.findViewById(R.id.btn_small_surprise).performClick();
        SmallSurpriseActivity quick = (SmallSurpriseActivity) Phone.follow(main);
        RecyclerView list = quick.findViewById(R.id.rv_small_surprise);
        BaseQuickAdapter<CommonGoods.DealBean, ?> goods = (BaseQuickAdapter<CommonGoods.DealBean, ?>) list.getAdapter();
        Phone.waitFor(() -> goods.getData().size() == 10);
        // The fill ratio is compared by cross-multiplying in long, avoiding division and int
        // overflow. For 9 of 10 ahead of 12 of 20: 9*20 = 180 >= 12*10 = 120. Equal ratios may
        // come in either order.
        for (int i = 1; i < 10; i++) {
            CommonGoods.DealBean a = goods.getData().get(i - 1);
            CommonGoods.DealBean b = goods.getData().get(i);
            assertTrue((long) a.getA_user_num() * b.getA_overall_num() >= (long) b.getA_user_num() * a.getA_overall_num());
        }
        CommonGoods.DealBean third = goods.getData().get(2);
        Phone.tapRow(list, 2, 0);
        SurpriseDetailActivity detail = (SurpriseDetailActivity) Phone.follow(quick);
        TextView name = detail.findViewById(R.id.tv_goods_name);
        Phone.waitFor(() -> name.getText().toString().contains("[第" + third.getA_id() + "期]" + third.getD_name()));
        // The quick list opens the round with page 0.
        assertEquals(0, detail.getIntent().getIntExtra("page", -1));
    }

    /** A row tapped while a pull-to-refresh is still loading opens the round that row shows. */
    @Test
    @SuppressWarnings("unchecked")
    public void rowTappedDuringARefreshOpensItsRound() {
        Phone.backend();
        SmallSurpriseActivity quick = Phone.launch(SmallSurpriseActivity.class);
        RecyclerView list = quick.findViewById(R.id.rv_small_surprise);
        BaseQuickAdapter<CommonGoods.DealBean, ?> goods = (BaseQuickAdapter<CommonGoods.DealBean, ?>) list.getAdapter();
        Phone.waitFor(() -> goods.getData().size() == 10);
        // The first row is kept before refreshing, since the refresh may replace the adapter's
        // data.
        CommonGoods.DealBean first = goods.getData().get(0);
        ((SmartRefreshLayout) quick.findViewById(R.id.srl_small_surprise)).autoRefresh();
        // The row is tapped while the refresh is still running, not after it.
        Phone.tapRow(list, 0, 0);
        Intent opened = shadowOf(quick).getNextStartedActivity();
        // The started intent carries the tapped row's goods as a parcelable; its round id must
        // match the row recorded before the refresh.
        assertEquals(first.getA_id(), ((CommonGoods.DealBean) opened.getParcelableExtra("goods")).getA_id());
        // Lets the refresh finish before the test ends.
        Phone.settle();
    }
}
