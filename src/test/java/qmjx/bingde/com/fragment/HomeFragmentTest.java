/*
 * Exercises the Home tab. setUp starts the app and waits for the first goods in the feed. The
 * tests check the banner, the winners' ticker and the opening of rounds from feed rows and slides.
 * They also cover the sort buttons, pull-to-refresh, load-more past the last page, and a tap while
 * a refresh is running. Feed positions add the adapter's header count because the list has header
 * views above the goods. The helpers sort and slide hold the sort check and the lookup of a
 * laid-out banner slide.
 */
package qmjx.bingde.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;

import qmjx.bingde.com.BrowseGestures;
import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.activity.MainActivity;
import qmjx.bingde.com.activity.SurpriseDetailActivity;
import qmjx.bingde.com.activity.WebActivity;
import qmjx.bingde.com.bean.CommonGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The activity started in setUp; every test drives it.
     */
    private MainActivity main;
    private RecyclerView feed;
    /**
     * The feed's adapter; getData returns the goods it currently shows, and the sort and refresh
     * checks rely on it being replaced with a new list.
     */
    private BaseQuickAdapter<CommonGoods.DealBean, ?> goods;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        Phone.backend();
        main = Phone.startApp();
        feed = main.findViewById(R.id.rv_home);
        goods = (BaseQuickAdapter<CommonGoods.DealBean, ?>) feed.getAdapter();
        Phone.waitFor(() -> goods.getData().size() > 0);
    }

    /** Banner, winners' ticker and the feed come from the server; a feed row and a banner open their round. */
    @Test
    public void homeShowsBannerTickerAndFeedAndOpensRounds() {
        Banner banner = main.findViewById(R.id.my_banner);
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        Phone.waitFor(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 3);
        MarqueeView ticker = main.findViewById(R.id.marqueeView);
        // Each ticker line must follow the pattern of a user name followed by a prize, with single
        // spaces around the fixed words.
        assertTrue(((TextView) ticker.getChildAt(0)).getText().toString().matches("恭喜 .+ 幸运获得 .+"));

        CommonGoods.DealBean first = goods.getData().get(0);
        // Headers come before the goods, so with one header the first goods row is at position 1.
        Phone.tapRow(feed, goods.getHeaderLayoutCount(), 0);
        SurpriseDetailActivity detail = (SurpriseDetailActivity) Phone.follow(main);
        TextView name = detail.findViewById(R.id.tv_goods_name);
        // The title combines id and name, so a_id 12 with name X must contain "[第12期]X".
        Phone.waitFor(() -> name.getText().toString().contains("[第" + first.getA_id() + "期]" + first.getD_name()));

        // Slide 0 starts a round screen with page 2, and the intent is kept and launched later to
        // confirm that it loads a round.
        slide(slides, 0).performClick();
        Intent round = shadowOf(main).getNextStartedActivity();
        assertEquals(2, round.getIntExtra("page", -1));
        // Scrolling to slide 1 and idling lets slide find the view laid out at that position.
        slides.setCurrentItem(1);
        Phone.idle();
        slide(slides, 1).performClick();
        Activity web = Phone.follow(main);
        assertTrue(web instanceof WebActivity);
        // Slide 1 opens a web page whose URL ends with the activity page path.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("html/activity.html"));
        TextView roundName = Phone.launch(SurpriseDetailActivity.class, round).findViewById(R.id.tv_goods_name);
        Phone.waitFor(() -> roundName.getText().toString().contains("Apple iPhone"));
    }

    /**
     * The sort bars (the list's header and the pinned one) show the white labels; each sort asks the
     * server for its order; refresh starts again from page 0, load-more appends page 1 and ends past the last.
     */
    @Test
    public void sortsRefreshAndLoadMore() {
        // The list's header and the pinned bar share one id; both must have a background that is
        // not white.
        for (View bar : new View[]{feed.findViewById(R.id.ll_condition), main.findViewById(R.id.ll_condition)}) {
            assertNotEquals(Color.WHITE, ((ColorDrawable) bar.getBackground()).getColor());
        }
        // Negating the key turns the ascending check into descending progress, so 30 of 50 joined
        // (0.6) must come before 10 of 50 (0.2).
        sort(R.id.tv_progress, d -> -(double) d.getA_user_num() / d.getA_overall_num());
        // The same button is tapped twice: the first tap must sort by required number descending
        // and the second ascending.
        sort(R.id.ll_required_number, d -> -d.getA_overall_num());
        sort(R.id.ll_required_number, d -> d.getA_overall_num());
        // Sorting by the seats still open puts the rounds nearest to full first, e.g. 2 left
        // before 40 left.
        sort(R.id.tv_recently, d -> d.getA_overall_num() - d.getA_user_num());

        List<CommonGoods.DealBean> shown = goods.getData();
        // Scrolling to the top first lets the downward drag start a refresh instead of just
        // scrolling.
        feed.scrollToPosition(0);
        Phone.idle();
        BrowseGestures.drag(main.findViewById(R.id.srl_home), 1500);
        // A new list object shows that the refresh replaced the data rather than appending to it.
        Phone.waitFor(() -> goods.getData() != shown);
        assertEquals(10, goods.getData().size());
        List<CommonGoods.DealBean> firstPage = new ArrayList<>(goods.getData());
        BrowseGestures.drag(main.findViewById(R.id.srl_home), -6000);
        Phone.waitFor(() -> goods.getData().size() > 10);
        // Load-more must append page 1 after an unchanged page 0.
        assertEquals(firstPage, goods.getData().subList(0, 10));
        CommonGoods.DealBean last = goods.getData().get(10);
        // Goods index 10 sits at the header count plus 10 in the adapter.
        Phone.tapRow(feed, goods.getHeaderLayoutCount() + 10, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(last.getA_id(), ((CommonGoods.DealBean) opened.getParcelableExtra("goods")).getA_id());
        // Past the last page there is no more: load-more ends and is not offered again (offered, it starts at once).
        SmartRefreshLayout more = main.findViewById(R.id.srl_home);
        BrowseGestures.drag(more, -6000);
        Phone.settle();
        // After load-more finds no further page, the layout marks it finished, so autoLoadmore
        // must refuse.
        assertFalse(more.autoLoadmore());
        // Clearing the finished flag must make load-more available again, which shows that the
        // refusal came from that flag.
        more.setLoadmoreFinished(false);
        assertTrue(more.autoLoadmore());
    }

    /** A feed row tapped while a refresh is loading opens the round that row shows. */
    @Test
    public void rowTappedWhileRefreshingOpensIt() {
        // The first item is captured before autoRefresh, so the expectation is the row on screen
        // at the moment of the tap.
        CommonGoods.DealBean first = goods.getData().get(0);
        ((SmartRefreshLayout) main.findViewById(R.id.srl_home)).autoRefresh();
        Phone.tapRow(feed, goods.getHeaderLayoutCount(), 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(first.getA_id(), ((CommonGoods.DealBean) opened.getParcelableExtra("goods")).getA_id());
        Phone.settle();
    }

    /** Taps a sort button and checks the new list ascends by key. */
    private void sort(int button, ToDoubleFunction<CommonGoods.DealBean> key) {
        // The old reference is kept because the new order is detected by the adapter holding a
        // different list object.
        List<CommonGoods.DealBean> before = goods.getData();
        feed.findViewById(button).performClick();
        Phone.waitFor(() -> goods.getData() != before);
        // Each key must be no greater than the next; an empty or one-item list passes without a
        // comparison.
        for (int i = 1; i < goods.getData().size(); i++) {
            assertTrue(key.applyAsDouble(goods.getData().get(i - 1)) <= key.applyAsDouble(goods.getData().get(i)));
        }
    }

    private static View slide(ViewPager slides, int position) {
        for (int i = 0; i < slides.getChildCount(); i++) {
            // Slides are laid out one pager width apart, so position 1 of a 1080-pixel pager is
            // the child whose left edge is 1080.
            if (slides.getChildAt(i).getLeft() == position * slides.getWidth()) {
                return slides.getChildAt(i);
            }
        }
        // A slide that is not laid out fails the test with its position in the message.
        throw new AssertionError("slide " + position + " not shown");
    }
}
