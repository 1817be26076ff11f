/*
 * Drives another user's profile screen against the test backend. One test reaches the screen by
 * tapping the Home ticker; the other launches it directly with a u_id extra of 1. Both read the
 * expected lists straight from the server through Phone.post. They then wait until the screen's
 * RecyclerViews hold exactly that many rows, so the server's answer, not a fixed count, is the
 * reference. Phone.backend runs first in each test.
 */
package qmjx.bingde.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.http.Apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static qmjx.bingde.com.CommunityHelp.*;

/** Another user's profile, opened from the Home ticker of winners: that user's lucky records and posts. */
@RunWith(RobolectricTestRunner.class)
public class OtherPersonCenterActivity1Test {

    @Test
    public void tickerOpensTheWinnersLuckyRecordsAndPosts() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        Phone.signIn();
        final ViewGroup ticker = main.findViewById(R.id.marqueeView);
        // The ticker fills asynchronously, so the search below waits for its first row instead of
        // reading an empty view.
        Phone.waitFor(() -> ticker.getChildCount() > 0);
        int line = 0;
        // The search has no upper bound; it stops at the first row whose text contains "幸运星".
        while (!((TextView) ticker.getChildAt(line)).getText().toString().contains("幸运星")) {
            line++;
        }
        ticker.getChildAt(line).performClick();
        Activity profile = Phone.follow(main);

        // The expected lucky records for user 1, in server order, compared row by row by goods
        // name.
        JsonArray won = Phone.post(Apn.SERVERURL + Apn.LUCKYRECORD, "show_u_id", "1").getAsJsonArray("surprise");
        final RecyclerView lucky = profile.findViewById(R.id.rv_lucky_record);
        // Waiting for the exact count, not just a non-empty list, makes the row-by-row check below
        // compare complete lists.
        Phone.waitFor(() -> lucky.getAdapter().getItemCount() == won.size());
        for (int i = 0; i < won.size(); i++) {
            assertEquals(won.get(i).getAsJsonObject().get("name").getAsString(), text(Phone.row(lucky, i), R.id.tv_goods_name));
        }

        final RecyclerView shown = profile.findViewById(R.id.rv_sunborn);
        Phone.waitFor(() -> shown.getAdapter().getItemCount() > 0);
        // The posts list must have filled once before the rl_sunborn tap; after it, the list must
        // match the first page (p_num 0) of SHOWSUNBORN for user 1.
        profile.findViewById(R.id.rl_sunborn).performClick();
        JsonArray posts = Phone.post(Apn.SERVERURL + Apn.SHOWSUNBORN, "show_u_id", "1", "p_num", "0").getAsJsonArray("speech");
        Phone.waitFor(() -> shown.getAdapter().getItemCount() == posts.size());
        assertEquals("幸运星", text(profile, R.id.tv_name));
        for (int i = 0; i < posts.size(); i++) {
            // Each post must belong to user 1, and rows show the messages in server order.
            assertEquals(1, posts.get(i).getAsJsonObject().get("u_id").getAsInt());
            assertEquals(posts.get(i).getAsJsonObject().get("message").getAsString(), text(Phone.row(shown, i), R.id.tv_content));
        }
    }

    /** A load-more on the lucky records asks for the next page, so no record is listed twice. */
    @Test
    public void luckyRecordsLoadedMoreAreNotRepeated() {
        Phone.backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPersonCenterActivity1.class).putExtra("u_id", 1);
        OtherPersonCenterActivity1 profile = Phone.launch(OtherPersonCenterActivity1.class, intent);
        int won = Phone.post(Apn.SERVERURL + Apn.LUCKYRECORD, "show_u_id", "1").getAsJsonArray("surprise").size();
        final RecyclerView lucky = profile.findViewById(R.id.rv_lucky_record);
        Phone.waitFor(() -> lucky.getAdapter().getItemCount() == won);
        // The assertion needs autoLoadmore to report that it started a load-more on this screen's
        // refresh layout.
        assertTrue(((SmartRefreshLayout) profile.findViewById(R.id.srl_person_center2)).autoLoadmore());
        Phone.settle();
        // The count is the same before and after the load-more: rows from the next page repeating
        // the first page would raise it.
        assertEquals(won, lucky.getAdapter().getItemCount());
    }
}
