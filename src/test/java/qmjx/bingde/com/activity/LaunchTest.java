/*
 * A Robolectric test that starts the app with the backend ready and waits for Home's goods. It
 * then switches `MainActivity`'s tab host through each of its five tabs in turn, checking that the
 * fragment for each tab is found by its tag.
 */
package qmjx.bingde.com.activity;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Phone.backend();
    }

    /** Splash loads the guide from the server, the guide opens the five tabs, Home lists the server's goods. */
    @Test
    public void launchReachesTheFiveTabsWithTheServersGoods() {
        MainActivity main = Phone.startApp();
        final RecyclerView goods = main.findViewById(R.id.rv_home);
        // Home fills its list only after the server answers, so the test polls until the adapter
        // exists and has items.
        Phone.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        String[] tabs = {"HomeFragment", "SupriseBoxFragment", "AnnoucingFragment", "DiscoveryFragment", "MineFragment"};
        for (int i = 0; i < tabs.length; i++) {
            // Tab index i must line up with the order of the tags in the array, because the array
            // element is both the tag looked up and the failure message.
            main.fthMainTab.setCurrentTab(i);
            Phone.idle();
            assertNotNull(tabs[i], main.getSupportFragmentManager().findFragmentByTag(tabs[i]));
        }
    }
}
