/*
 * Drives the app from launch to the help screen opened from the fifth tab. It checks that the
 * question list holds the server's three entries, then taps one row twice to show its answer and
 * hide it again.
 */
package qmjx.bingde.com.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.chad.library.adapter.base.BaseQuickAdapter;

import qmjx.bingde.com.BrowseGestures;
import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.SupriseHelpBean;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SurpriseHelpActivityTest {

    /** From the Mine tab: the server's help texts, a tap opens and closes an answer. */
    @Test
    @SuppressWarnings("unchecked")
    public void helpFromMineListsTheAnswers() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        BrowseGestures.tapTab(main, 4);
        main.findViewById(R.id.rl_help_mine).performClick();
        SurpriseHelpActivity help = (SurpriseHelpActivity) Phone.follow(main);
        RecyclerView list = help.findViewById(R.id.rv_help);
        BaseQuickAdapter<SupriseHelpBean.HelpBean, ?> rows = (BaseQuickAdapter<SupriseHelpBean.HelpBean, ?>) list.getAdapter();
        // The rows arrive after the screen opens, so the wait requires exactly three before the
        // first title is read.
        Phone.waitFor(() -> rows.getData().size() == 3);
        assertEquals("什么是惊喜？", rows.getData().get(0).getHp_title());

        // The answer view of row 1 is fetched once, before any tap, so the later visibility checks
        // assume each tap toggles this same view in place rather than rebinding the row.
        View answer = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_detail);
        assertEquals(View.GONE, answer.getVisibility());
        Phone.tapRow(list, 1, 0);
        assertEquals(View.VISIBLE, answer.getVisibility());
        Phone.tapRow(list, 1, 0);
        assertEquals(View.GONE, answer.getVisibility());
    }
}
