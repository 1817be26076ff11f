/*
 * Exercises the Latest tab of revealed rounds. The first test checks that the first page of ten is
 * ordered by end time, newest first. It then checks that load-more appends older rounds after
 * those ten without changing them. Tapping an appended row must start the round detail with that
 * round's id and page 2, and the detail screen must show that round's winner. The second test taps
 * a row while a refresh is running.
 */
package qmjx.bingde.com.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import qmjx.bingde.com.BrowseGestures;
import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.activity.MainActivity;
import qmjx.bingde.com.activity.SurpriseDetailActivity;
import qmjx.bingde.com.bean.LatestVeilBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnoucingFragmentTest {

    /** The Latest tab lists revealed rounds newest first, appends the next page, and a row opens its round. */
    @Test
    @SuppressWarnings("unchecked")
    public void latestRevealedRoundsPageAndOpen() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        BrowseGestures.tapTab(main, 2);
        RecyclerView list = main.findViewById(R.id.rv_rencent_announce);
        BaseQuickAdapter<LatestVeilBean.ActivityInfoBean, ?> rounds = (BaseQuickAdapter<LatestVeilBean.ActivityInfoBean, ?>) list.getAdapter();
        // The first page has ten rounds, and the wait requires exactly that before ordering is
        // checked.
        Phone.waitFor(() -> rounds.getData().size() == 10);
        // A copy is kept because load-more may append to the adapter's own list, and the
        // comparison below needs the first page as it was.
        List<LatestVeilBean.ActivityInfoBean> firstPage = new ArrayList<>(rounds.getData());
        for (int i = 1; i < 10; i++) {
            // Newest first means end_time never increases down the page; equal times are allowed.
            assertTrue(rounds.getData().get(i - 1).getEnd_time() >= rounds.getData().get(i).getEnd_time());
        }

        // A large negative drag pulls the list up to trigger load-more; the Home tests use a
        // positive drag to refresh.
        BrowseGestures.drag(main.findViewById(R.id.srl_recent_announce), -6000);
        Phone.waitFor(() -> rounds.getData().size() > 10);
        // Appending must leave the first ten rounds unchanged, with the same items in the same
        // order.
        assertEquals(firstPage, rounds.getData().subList(0, 10));
        // Index 10 is the first row of the second page.
        LatestVeilBean.ActivityInfoBean older = rounds.getData().get(10);
        Phone.tapRow(list, 10, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(older.getA_id(), opened.getIntExtra("goodsAid", 0));
        // The page extra is 2 here, while the All goods tab sends 0 for its rows.
        assertEquals(2, opened.getIntExtra("page", -1));
        // The intent the tap produced is launched as is, so the detail screen receives exactly the
        // extras checked above.
        SurpriseDetailActivity detail = Phone.launch(SurpriseDetailActivity.class, opened);
        TextView winner = detail.findViewById(R.id.tv_user_name);
        Phone.waitFor(() -> winner.getText().toString().equals(older.getUser_name()));
    }

    /** A row tapped while a refresh is loading opens the round that row shows. */
    @Test
    @SuppressWarnings("unchecked")
    public void rowTappedWhileRefreshingOpensIt() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        BrowseGestures.tapTab(main, 2);
        RecyclerView list = main.findViewById(R.id.rv_rencent_announce);
        BaseQuickAdapter<LatestVeilBean.ActivityInfoBean, ?> rounds = (BaseQuickAdapter<LatestVeilBean.ActivityInfoBean, ?>) list.getAdapter();
        Phone.waitFor(() -> rounds.getData().size() == 10);
        // The id is read before autoRefresh, so the expectation is the round shown at the moment
        // of the tap.
        int first = rounds.getData().get(0).getA_id();
        ((SmartRefreshLayout) main.findViewById(R.id.srl_recent_announce)).autoRefresh();
        Phone.tapRow(list, 0, 0);
        assertEquals(first, shadowOf(main).getNextStartedActivity().getIntExtra("goodsAid", 0));
        Phone.settle();
    }
}
