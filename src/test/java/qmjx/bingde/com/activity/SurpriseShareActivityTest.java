/*
 * Signs a user in, gives them one invited friend, then opens the inviter ranking from the Home
 * screen. The test reads the ranking from the adapter's data and checks that counts never rise
 * down the list. The index of the user's own row in that data then drives the checks on the rank
 * badge, the bean count and the tap that starts the inviter's profile.
 */
package qmjx.bingde.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.SurpriseShareBean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static qmjx.bingde.com.CommunityHelp.*;

/** The inviters' ranking (惊喜分享) from the Home tab: most friends first, a row opens that inviter's profile. */
@RunWith(RobolectricTestRunner.class)
public class SurpriseShareActivityTest {

    @Test
    public void rankingPutsMostFriendsFirstAndOpensTheInvitersProfile() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        int me = Phone.signIn();
        // The friend is invited before the ranking screen opens, which is why the user's row must
        // later show a count of exactly 1.
        invite(me);
        main.findViewById(R.id.btn_surprise_share).performClick();
        Activity ranking = Phone.follow(main);
        final RecyclerView list = ranking.findViewById(R.id.rv_surprise_share);
        // Waiting for more than one row makes the order check below compare at least one pair.
        Phone.waitFor(() -> list.getAdapter().getItemCount() > 1);

        @SuppressWarnings("unchecked")
        List<SurpriseShareBean.InvitationListBean> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<SurpriseShareBean.InvitationListBean, ?>) list.getAdapter()).getData();
        // If the user's id never appears, mine stays -1 and rows.get(-1) throws, so an absent row
        // fails the test.
        int mine = -1;
        for (int i = 0; i < rows.size(); i++) {
            // Index 0 has no predecessor and passes on its own; every later row must have no more
            // friends than the row above it.
            assertTrue(i == 0 || rows.get(i - 1).getAll_num() >= rows.get(i).getAll_num());
            if (rows.get(i).getU_id() == me) {
                mine = i;
            }
        }
        assertEquals(1, rows.get(mine).getAll_num());
        // The badge shows the 1-based rank, so a row at index 2 must read "3".
        assertEquals("" + (mine + 1), text(Phone.row(list, mine), R.id.stv));
        assertEquals("50", text(Phone.row(list, mine), R.id.tv_surprise_beans));

        Phone.tapRow(list, mine, 0);
        Intent profile = shadowOf(ranking).getNextStartedActivity();
        assertEquals(OtherPersonCenterActivity1.class.getName(), profile.getComponent().getClassName());
        assertEquals(me, profile.getIntExtra("u_id", 0));
    }
}
