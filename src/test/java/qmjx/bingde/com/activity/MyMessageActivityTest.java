/*
 * Tests the message centre: the Mine tab's unread badge, its two lists (mine and system), where
 * their rows lead, and a refresh reply that arrives after its tab was left. Each test starts a
 * fresh backend. The tests poll with waitFor or settle instead of asserting at once, because the
 * lists fill only when replies come in. The win-message test picks its user by asking the server
 * directly, then opens the screen as that user.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.MessageBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.stub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    @Before
    public void setUp() {
        Phone.backend();
    }

    /**
     * Returns 0 while the list has no adapter yet, so waitFor can poll a list before its first
     * reply sets one.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The Mine tab shows the unread count; reading both tabs of the message centre clears it, and a
     * system message with a page opens it. Home's message icon opens the same centre.
     */
    @Test
    public void readMessagesFromMineAndHome() {
        MainActivity main = Phone.startApp();
        Phone.signIn();
        main.fthMainTab.setCurrentTab(4);
        Phone.idle();
        final TextView badge = main.findViewById(R.id.tv_message_num);
        // The badge counts as ready only when it is visible and reads exactly "3". Visibility
        // alone could match before the count has loaded.
        Phone.waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("3"));

        ProfileSteps.tap(main, R.id.rl_message_mine);
        MyMessageActivity messages = (MyMessageActivity) Phone.follow(main);
        final RecyclerView mine = messages.findViewById(R.id.rv_my_message), system = messages.findViewById(R.id.rv_system_message);
        Phone.waitFor(() -> rows(mine) == 1);
        ProfileSteps.tap(messages, R.id.rl_system_message);
        Phone.waitFor(() -> rows(system) == 2);
        // Row 0 of the system list must start nothing, because peekNextStartedActivity is still
        // null after the tap. Row 1 must open WebActivity.
        Phone.tapRow(system, 0, 0);
        assertEquals(null, shadowOf(messages).peekNextStartedActivity());
        Phone.tapRow(system, 1, 0);
        WebActivity page = (WebActivity) Phone.follow(messages);
        // The loaded URL is the stub server's base URL plus the page path, so it comes from the
        // message's own data.
        assertEquals(ApiServer.baseUrl() + "html/activity.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.wb_container)).getLastLoadedUrl());

        main.fthMainTab.setCurrentTab(0);
        Phone.idle();
        ProfileSteps.tap(main, R.id.ll_message);
        assertEquals(MyMessageActivity.class, Phone.follow(main).getClass());
        main.fthMainTab.setCurrentTab(4);
        Phone.idle();
        // Both tabs have now been read, so after a tap on home's message icon and a return to
        // Mine, the badge must be hidden.
        Phone.waitFor(() -> main.findViewById(R.id.tv_message_num).getVisibility() == View.GONE);
    }

    /** A reply for the tab left before it arrived stays out of the tab chosen since. */
    @Test
    public void replyForTabLeftStaysOut() {
        Phone.signIn();
        MyMessageActivity messages = Phone.launch(MyMessageActivity.class);
        final RecyclerView mine = messages.findViewById(R.id.rv_my_message), system = messages.findViewById(R.id.rv_system_message);
        Phone.waitFor(() -> rows(mine) == 1);
        ((SmartRefreshLayout) messages.findViewById(R.id.srl_my_message)).autoRefresh();
        // The refresh on the mine tab is still in flight when the system tab is chosen. After
        // settle, exactly 2 system rows means the late mine reply added nothing to it.
        messages.findViewById(R.id.rl_system_message).performClick();
        Phone.settle();
        assertEquals(2, rows(system));
    }

    /** A winner's "you won" message opens the order it names. */
    @Test
    public void winMessageOpensItsOrder() {
        SPUtils prefs = new SPUtils(RuntimeEnvironment.getApplication(), Apn.USER);
        int orderId = 0;
        // The loop signs in as seeded users 1 to 4 in turn by writing the id and key into prefs.
        // It stops at the first whose category-2 messages include news_type 2. For example, if
        // only user 2 has one, it stops after u=2, and user 2 stays signed in for the screen
        // launched below.
        for (int u = 1; u <= 4 && orderId == 0; u++) {
            prefs.putInt(Apn.USERID, u);
            prefs.putString(Apn.USERAUTHKEY, "seed-key-" + u);
            JsonArray list = Phone.asUser(Apn.SERVERURL + Apn.GETMESSAGES, "news_cate", "2", "start_id", "0").getAsJsonArray("data");
            for (JsonElement m : list) {
                if (orderId == 0 && m.getAsJsonObject().get("news_type").getAsInt() == 2) {
                    orderId = m.getAsJsonObject().get("goto_id").getAsInt();
                }
            }
        }
        assertTrue(orderId > 0);
        MyMessageActivity messages = Phone.launch(MyMessageActivity.class);
        final RecyclerView mine = messages.findViewById(R.id.rv_my_message);
        Phone.waitFor(() -> rows(mine) > 0);
        List<?> shown = ((BaseQuickAdapter) mine.getAdapter()).getData();
        int row = 0;
        // The index is found from the adapter's own data, because the screen's order is not
        // assumed to match the server's.
        while (((MessageBean.DataBean) shown.get(row)).getNews_type() != 2) {
            row++;
        }
        Phone.tapRow(mine, row, 0);
        Intent open = shadowOf(messages).peekNextStartedActivity();
        // The intent's rs_id must equal the goto_id of the message found above.
        assertEquals(orderId, open.getIntExtra("rs_id", 0));
        View order = Phone.follow(messages).findViewById(android.R.id.content);
        final TextView state = order.findViewById(R.id.tv_status_tittle), shipping = order.findViewById(R.id.tv_state_trans);
        // The won order's logistics reply comes last.
        Phone.waitFor(() -> state.getText().toString().equals("订单已中奖") && shipping.getText().toString().equals("待收货"));
    }
}
