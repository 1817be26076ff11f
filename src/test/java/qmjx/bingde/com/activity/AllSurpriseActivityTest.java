/*
 * Robolectric tests that drive the all-surprises screen through the adapters of its two
 * RecyclerViews: the category list and the goods list. Each test first sets up the backend with
 * `Phone.backend()`, then waits for the adapters to fill before it taps anything. After a tap, it
 * checks the deal that the next screen receives in its "goods" parcelable extra. The first test
 * reaches the screen from Home's button and filters by a category. The second test launches the
 * screen directly and taps a row while a refresh is still pending.
 */
package qmjx.bingde.com.activity;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.CommonGoods;
import qmjx.bingde.com.bean.GoodsClassify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllSurpriseActivityTest {

    /** From Home's button: all open rounds, a category narrows them, and a row opens its round. */
    @Test
    @SuppressWarnings("unchecked")
    public void allSurprisesFilterByCategory() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        main.findViewById(R.id.btn_all_surprise).performClick();
        AllSurpriseActivity all = (AllSurpriseActivity) Phone.follow(main);
        RecyclerView cates = all.findViewById(R.id.rv_goods_classify);
        RecyclerView list = all.findViewById(R.id.rv_goods_display);
        BaseQuickAdapter<GoodsClassify.CateBean, ?> cateRows = (BaseQuickAdapter<GoodsClassify.CateBean, ?>) cates.getAdapter();
        BaseQuickAdapter<CommonGoods.DealBean, ?> goods = (BaseQuickAdapter<CommonGoods.DealBean, ?>) list.getAdapter();
        // Waits for both lists together, so that the baseline captured next holds the full
        // unfiltered data: 4 categories and 10 deals.
        Phone.waitFor(() -> cateRows.getData().size() == 4 && goods.getData().size() == 10);
        // Keeps the list object itself. The wait below compares by reference, so it ends once the
        // adapter holds a new list, whatever that list's size.
        List<CommonGoods.DealBean> shown = goods.getData();
        Phone.tapRow(cates, 3, 0);
        Phone.waitFor(() -> goods.getData() != shown);
        assertEquals(2, goods.getData().size());
        for (CommonGoods.DealBean d : goods.getData()) {
            assertTrue(d.getD_name(), d.getD_name().contains("卡"));
        }
        Phone.tapRow(list, 1, 0);
        SurpriseDetailActivity detail = (SurpriseDetailActivity) Phone.follow(all);
        // Checks the second row of the filtered list, not of the earlier one, so the detail screen
        // must get the deal that is shown after filtering.
        assertEquals(goods.getData().get(1).getA_id(), detail.getIntent().<CommonGoods.DealBean>getParcelableExtra("goods").getA_id());
    }

    /** A row tapped while a refresh is on its way opens the round that row shows. */
    @Test
    @SuppressWarnings("unchecked")
    public void rowTappedDuringRefreshOpensItsRound() {
        Phone.backend();
        AllSurpriseActivity all = Phone.launch(AllSurpriseActivity.class);
        RecyclerView list = all.findViewById(R.id.rv_goods_display);
        BaseQuickAdapter<CommonGoods.DealBean, ?> goods = (BaseQuickAdapter<CommonGoods.DealBean, ?>) list.getAdapter();
        Phone.waitFor(() -> goods.getData().size() == 10);
        // Captures the id before the refresh can replace the data, so the assertion checks the
        // round the row showed at tap time.
        int shown = goods.getData().get(1).getA_id();
        ((SmartRefreshLayout) all.findViewById(R.id.srl_all_surprise)).autoRefresh();
        Phone.tapRow(list, 1, 0);
        // Reads the started intent at once, while the refresh is still pending, instead of
        // following the screen.
        assertEquals(shown, shadowOf(all).getNextStartedActivity().<CommonGoods.DealBean>getParcelableExtra("goods").getA_id());
        // Lets the refresh started above run out only after the assertion.
        Phone.settle();
    }
}
