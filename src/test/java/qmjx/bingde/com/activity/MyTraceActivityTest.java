/*
 * Tests footprints: opening goods details records them, and the Mine tab's footprint screen lists
 * them newest first with no repeats. The list is compared with the Apn.TRACE pref string after a
 * swipe-delete. The kept row must reopen its goods detail.
 */
package qmjx.bingde.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static qmjx.bingde.com.CommunityHelp.*;

/** My footprints, from the Mine tab: the goods the detail screen saved, newest first and once each. */
@RunWith(RobolectricTestRunner.class)
public class MyTraceActivityTest {

    /**
     * Returns the goods name shown in the row at the given position.
     */
    private static String name(RecyclerView list, int position) {
        return text(Phone.row(list, position), R.id.tv_goods_name);
    }

    @Test
    public void visitedGoodsAreListedNewestFirstOnceAndOpenAgain() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        // Visits in the order 3, 1, 3 should leave two entries with goods 3 first. The repeat
        // visit moves it to the top and does not add a second row.
        detail(3);
        detail(1);
        detail(3);

        tab(main, 4);
        main.findViewById(R.id.rl_mine_trace).performClick();
        Activity trace = Phone.follow(main);
        RecyclerView list = trace.findViewById(R.id.rv_mine_trace);
        // The count is asserted without waiting, so the list must be filled as the screen opens.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("智能扫地机器人", name(list, 0));
        assertEquals("Apple iPhone 手机 128G", name(list, 1));

        swipeLeft(list, 1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Phone.tapRow(list, 1, R.id.tv_delete);
        assertEquals(1, list.getAdapter().getItemCount());
        // The pref string holds one comma-separated entry per footprint, each "id#name". One entry
        // whose name follows "#" means the deleted row was removed from storage too.
        String kept = new SPUtils(RuntimeEnvironment.getApplication(), Apn.TRACE).getString(Apn.TRACE, "");
        assertEquals(1, kept.split(",").length);
        assertEquals("智能扫地机器人", kept.split("#")[1]);

        Phone.tapRow(list, 0, 0);
        Intent open = shadowOf(trace).getNextStartedActivity();
        assertEquals(SurpriseDetailActivity.class.getName(), open.getComponent().getClassName());
        // The started detail's goodsAid must equal the id stored before "#" in the kept entry.
        assertEquals(Integer.parseInt(kept.split("#")[0]), open.getIntExtra("goodsAid", 0));
    }
}
