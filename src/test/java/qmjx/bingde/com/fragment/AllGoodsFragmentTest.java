/*
 * Exercises the All goods tab, which shows categories on one side and goods on the other. The
 * first test checks the category names, then picks one category and requires the goods list to
 * hold exactly its three items. It then checks that tapping a goods row starts a screen carrying
 * that item and page 0. The second test taps the first row while a pull-to-refresh is running and
 * checks that the item shown at the moment of the tap is the one sent.
 */
package qmjx.bingde.com.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import qmjx.bingde.com.BrowseGestures;
import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.activity.MainActivity;
import qmjx.bingde.com.bean.CommonGoods;
import qmjx.bingde.com.bean.GoodsClassify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllGoodsFragmentTest {

    /** The All goods tab lists the server's categories; a category shows only its goods, and a row opens its round. */
    @Test
    @SuppressWarnings("unchecked")
    public void categoriesFilterTheGoods() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        BrowseGestures.tapTab(main, 1);
        RecyclerView cates = main.findViewById(R.id.rv_goods_classify);
        RecyclerView list = main.findViewById(R.id.rv_goods_display);
        BaseQuickAdapter<GoodsClassify.CateBean, ?> cateRows = (BaseQuickAdapter<GoodsClassify.CateBean, ?>) cates.getAdapter();
        BaseQuickAdapter<CommonGoods.DealBean, ?> goods = (BaseQuickAdapter<CommonGoods.DealBean, ?>) list.getAdapter();
        // The two lists load independently, so one wait covers four categories and a first page of
        // ten goods together.
        Phone.waitFor(() -> cateRows.getData().size() == 4 && goods.getData().size() == 10);
        assertEquals("家用电器", cateRows.getData().get(1).getC_name());

        // The old list reference is kept because the filtered result is detected by the adapter
        // holding a different list object, not by a change in size.
        List<CommonGoods.DealBean> all = goods.getData();
        Phone.tapRow(cates, 1, 0);
        // This is a reference comparison, so it passes as soon as the adapter's data is replaced,
        // even by a list of the same length.
        Phone.waitFor(() -> goods.getData() != all);
        Set<String> names = new HashSet<>();
        for (CommonGoods.DealBean d : goods.getData()) {
            names.add(d.getD_name());
        }
        // The names are compared as sets because the order within the category is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("多功能电饭煲", "智能扫地机器人", "空气净化器")), names);

        CommonGoods.DealBean second = goods.getData().get(1);
        Phone.tapRow(list, 1, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, opened.getIntExtra("page", -1));
        assertEquals(second.getA_id(), ((CommonGoods.DealBean) opened.getParcelableExtra("goods")).getA_id());
    }

    /** A row tapped while a refresh is loading opens the round that row shows. */
    @Test
    @SuppressWarnings("unchecked")
    public void rowTappedWhileRefreshingOpensIt() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        BrowseGestures.tapTab(main, 1);
        RecyclerView list = main.findViewById(R.id.rv_goods_display);
        BaseQuickAdapter<CommonGoods.DealBean, ?> goods = (BaseQuickAdapter<CommonGoods.DealBean, ?>) list.getAdapter();
        Phone.waitFor(() -> goods.getData().size() == 10);
        // The item is captured before autoRefresh, so the expected item is the one on screen when
        // tapped even if the refresh later replaces the data.
        CommonGoods.DealBean first = goods.getData().get(0);
        ((SmartRefreshLayout) main.findViewById(R.id.srl_all_surprise)).autoRefresh();
        Phone.tapRow(list, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(first.getA_id(), ((CommonGoods.DealBean) opened.getParcelableExtra("goods")).getA_id());
        // Runs after the assertion, so the tap is checked while the refresh is still in flight.
        Phone.settle();
    }
}
