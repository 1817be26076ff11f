/*
 * Tests the my-posts screen: its rows against the server's list for a user, its empty state,
 * reopening a post's comments, and refreshing with no network. A user is made current either by
 * writing a seeded id and key into prefs or by Phone.signIn. Server data is fetched straight
 * through Phone.post or Phone.asUser, so the screen can be compared with it.
 */
package qmjx.bingde.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.bean.CommentBean;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qmjx.bingde.com.CommunityHelp.*;

/** My posts, from the Mine tab, for a seeded winner who has a show-off (only read here), and for a new user who has none. */
@RunWith(RobolectricTestRunner.class)
public class MySunbornActivity1Test {

    @Test
    public void myPostsFromTheMineTabAreMineOnly() {
        Phone.backend();
        MainActivity main = Phone.startApp();
        // Prefs now make seeded user 4 current. This happens after the app starts and before the
        // Mine tab opens the screen.
        SPUtils prefs = new SPUtils(RuntimeEnvironment.getApplication(), Apn.USER);
        prefs.putInt(Apn.USERID, 4);
        prefs.putString(Apn.USERAUTHKEY, "seed-key-4");
        tab(main, 4);
        main.findViewById(R.id.rl_sunborn_mine).performClick();
        Activity mine = Phone.follow(main);

        // The same first page is fetched from the server, so the row count and each row's text can
        // be compared.
        JsonArray posts = Phone.post(Apn.SERVERURL + Apn.SHOWSUNBORN, "show_u_id", "4", "p_num", "0").getAsJsonArray("speech");
        final RecyclerView shown = mine.findViewById(R.id.rv_my_sunborn);
        // Requiring posts.size() > 0 keeps the check from passing with two empty lists.
        Phone.waitFor(() -> shown.getAdapter().getItemCount() == posts.size() && posts.size() > 0);
        for (int i = 0; i < posts.size(); i++) {
            // Every post returned must belong to user 4, and the row at the same index must show
            // its message.
            assertEquals(4, posts.get(i).getAsJsonObject().get("u_id").getAsInt());
            assertEquals(posts.get(i).getAsJsonObject().get("message").getAsString(),
                    text(Phone.row(shown, i), R.id.tv_content));
        }

        // Phone.signIn replaces the current user. The screen, opened again, must show its no-data
        // view.
        Phone.signIn();
        main.findViewById(R.id.rl_sunborn_mine).performClick();
        Activity none = Phone.follow(main);
        Phone.waitFor(() -> none.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
    }

    /** A post's comments, opened a second time, start again from the newest one. */
    @Test
    public void commentsOpenedAgainStartFromTheNewest() {
        Phone.backend();
        SPUtils prefs = new SPUtils(RuntimeEnvironment.getApplication(), Apn.USER);
        prefs.putInt(Apn.USERID, 4);
        prefs.putString(Apn.USERAUTHKEY, "seed-key-4");
        String post = Phone.post(Apn.SERVERURL + Apn.SHOWSUNBORN, "show_u_id", "4", "p_num", "0")
                .getAsJsonArray("speech").get(0).getAsJsonObject().get("s_id").getAsString();
        // The nanoTime suffix makes this comment unique, so the check below cannot match one left
        // by an earlier run.
        String said = "再看一次" + System.nanoTime();
        Phone.asUser(Apn.SERVERURL1 + Apn.ADDCOMMENTS, "s_id", post, "speech", said);
        MySunbornActivity1 mine = Phone.launch(MySunbornActivity1.class);
        final RecyclerView shown = mine.findViewById(R.id.rv_my_sunborn);
        Phone.waitFor(() -> shown.getAdapter().getItemCount() > 0);
        // The dialog is opened twice. Both times the newest comment, the one just added, must be
        // at index 0.
        for (int open = 0; open < 2; open++) {
            Phone.tapRow(shown, 0, R.id.ll_comment);
            Dialog dialog = ShadowDialog.getLatestDialog();
            final RecyclerView comments = dialog.findViewById(R.id.rv_comment);
            Phone.waitFor(() -> comments.getAdapter().getItemCount() > 0 && said.equals(
                    ((CommentBean.MessageBean) ((BaseQuickAdapter) comments.getAdapter()).getData().get(0)).getSpeech()));
            // Closing and idling before the next round means getLatestDialog returns the newly
            // opened dialog, not this one.
            dialog.findViewById(R.id.iv_close).performClick();
            Phone.idle();
        }
    }

    /** A pull-to-refresh without a network ends its spinner. */
    @Test
    public void refreshWithoutANetworkEndsItsSpinner() {
        Phone.backend();
        Phone.signIn();
        MySunbornActivity1 mine = Phone.launch(MySunbornActivity1.class);
        Phone.settle();
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        SmartRefreshLayout srl = mine.findViewById(R.id.srl_my_sunborn);
        // autoRefresh returns true when the spinner starts. isRefreshing being false right after
        // means the offline path already ended it.
        assertTrue(srl.autoRefresh());
        assertFalse(srl.isRefreshing());
    }
}
