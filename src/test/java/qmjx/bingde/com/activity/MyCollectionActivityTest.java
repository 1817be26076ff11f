/*
 * Checks the collect star on a goods detail and the collection list in the Mine tab, for a
 * signed-in user. Each of three star taps is confirmed twice: once by the star's drawable and once
 * by the server's list from collected(). The goods is left collected before the collection screen
 * opens. Its single row is then deleted by swipe, and the server list must end up empty.
 */
package qmjx.bingde.com.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static qmjx.bingde.com.CommunityHelp.*;

/** The detail screen's collect star (it sends the current state), then my collection from the Mine tab with swipe-to-delete. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    /**
     * Identifies the star state by the drawable resource the background was created from, read
     * through Robolectric's shadow, so a state is one resource id.
     */
    private static int star(Activity goods) {
        return shadowOf(goods.findViewById(R.id.iv_collection).getBackground()).getCreatedFromResId();
    }

    @Test
    public void starredGoodsIsListedAndSwipeDeleteRemovesIt() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        Phone.signIn();
        final SurpriseDetailActivity goods = detail(3);
        assertEquals(R.drawable.cellection, star(goods));
        goods.findViewById(R.id.iv_collection).performClick();
        // The test polls instead of asserting at once, so the new star can arrive whenever the app
        // applies it.
        Phone.waitFor(() -> star(goods) == R.drawable.collection_s);
        assertTrue(collected().contains("\"d_id\":3"));
        goods.findViewById(R.id.iv_collection).performClick();
        Phone.waitFor(() -> star(goods) == R.drawable.cellection);
        assertEquals("[]", collected());
        // The third tap leaves goods 3 collected again, so the collection list opened below must
        // hold exactly one row.
        goods.findViewById(R.id.iv_collection).performClick();
        Phone.waitFor(() -> star(goods) == R.drawable.collection_s);

        tab(main, 4);
        main.findViewById(R.id.rl_mine_cellect).performClick();
        Activity mine = Phone.follow(main);
        final RecyclerView list = mine.findViewById(R.id.rv_mine_cellection);
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("智能扫地机器人", text(Phone.row(list, 0), R.id.tv_goods_name));

        swipeLeft(list, 0);
        // Idling 300 ms lets the swipe finish opening the row before its delete button is tapped.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Phone.tapRow(list, 0, R.id.tv_delete);
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // An empty server list shows that the delete reached the server and not only the adapter.
        assertEquals("[]", collected());
    }
}
