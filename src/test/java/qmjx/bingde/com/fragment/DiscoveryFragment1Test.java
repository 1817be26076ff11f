/*
 * Exercises the Discovery feed for a signed-in user. setUp opens the fourth tab and waits for
 * posts, then keeps the adapter's own data list. The helper served posts page 0 of the feed
 * directly with the user's credentials, so each test can compare the screen against what the
 * server holds at that moment. The tests cover post order and pictures, opening the author's
 * profile, liking and unliking, adding a blank comment and a real one, and load-more with no
 * network.
 */
package qmjx.bingde.com.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import byc.imagewatcher.ImageWatcher;
import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.activity.MainActivity;
import qmjx.bingde.com.activity.OtherPersonCenterActivity1;
import qmjx.bingde.com.bean.DiscoveryBean;
import qmjx.bingde.com.http.Apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qmjx.bingde.com.CommunityHelp.*;

/** The show-off feed of the Discovery tab: posts, pictures, likes and comments, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragment1Test {

    /**
     * The main activity started in setUp, used by every test.
     */
    private MainActivity main;
    /**
     * The Discovery RecyclerView, found once the fourth tab is open.
     */
    private RecyclerView feed;
    /**
     * This is the adapter's live data list rather than a copy, so reads see whatever the adapter
     * currently shows.
     */
    private List<DiscoveryBean.SpeechBean> shown;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        Phone.backend();
        main = Phone.startApp();
        Phone.signIn();
        tab(main, 3);
        feed = main.findViewById(R.id.rv_discovery);
        // The adapter is attached and filled asynchronously, so both the null check and a non-zero
        // count are needed before getData can be read.
        Phone.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        shown = ((BaseQuickAdapter<DiscoveryBean.SpeechBean, ?>) feed.getAdapter()).getData();
    }

    /** Page 0 of the feed as the server gives it to the signed-in user. */
    private static JsonArray served() {
        // me() supplies the user id at index 0 and the authkey at index 1, and each call makes a
        // fresh request, so later checks see the server's current state.
        String[] me = me();
        return Phone.post(Apn.SERVERURL + Apn.SHOWSUNBORN, "u_id", me[0], "authkey", me[1], "p_num", "0").getAsJsonArray("speech");
    }

    /** The first post, as served: sp_isset (my like) and spc (likes). */
    private static JsonObject first() {
        // Each call fetches the page again, so the waits in the like test keep polling until the
        // server has stored the change.
        return served().get(0).getAsJsonObject();
    }

    @Test
    public void feedShowsTheServersPostsOpensPicturesAndTheAuthor() {
        JsonArray posts = served();
        // Sizes and then s_id order must match, which shows the feed lists the server's posts in
        // the server's order.
        assertEquals(posts.size(), shown.size());
        int at = -1;
        for (int i = 0; i < posts.size(); i++) {
            assertEquals(posts.get(i).getAsJsonObject().get("s_id").getAsInt(), shown.get(i).getS_id());
            // This keeps the first index whose post has at least one picture, and later matches
            // leave it unchanged; if no post has pictures, at stays -1 and shown.get(-1) throws.
            at = at < 0 && shown.get(i).getImgs().size() > 0 ? i : at;
        }
        DiscoveryBean.SpeechBean post = shown.get(at);
        assertEquals(post.getMessage(), text(Phone.row(feed, at), R.id.tv_content));

        ((ViewGroup) Phone.row(feed, at).findViewById(R.id.l_pictures)).getChildAt(0).performClick();
        Phone.idle();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The image viewer is expected as the last child added to the activity's content view.
        ImageWatcher viewer = (ImageWatcher) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // The viewer's pager must hold one page per picture in the post.
        assertEquals(post.getImgs().size(), ((ViewPager) viewer.getChildAt(0)).getAdapter().getCount());

        Phone.tapRow(feed, at, R.id.tv_name);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherPersonCenterActivity1.class.getName(), profile.getComponent().getClassName());
        assertEquals(post.getU_id(), profile.getIntExtra("u_id", 0));
    }

    @Test
    public void aLikeTappedTwiceIsBackToUnliked() {
        // The starting count comes from the server, and the test requires the post to be unliked
        // by this user first (sp_isset 0).
        final int likes = first().get("spc").getAsInt();
        assertEquals(0, first().get("sp_isset").getAsInt());

        Phone.tapRow(feed, 0, R.id.ll_like);
        // The row updates at once, before the server confirms, so a post with 4 likes must show 5
        // right after the tap.
        assertEquals("" + (likes + 1), text(Phone.row(feed, 0), R.id.tv_likes_other));
        // The server must then record the like and the new count; both fields are polled together.
        Phone.waitFor(() -> first().get("sp_isset").getAsInt() == 1 && first().get("spc").getAsInt() == likes + 1);

        // The second tap must undo the first, both on screen and on the server.
        Phone.tapRow(feed, 0, R.id.ll_like);
        assertEquals("" + likes, text(Phone.row(feed, 0), R.id.tv_likes_other));
        Phone.waitFor(() -> first().get("sp_isset").getAsInt() == 0 && first().get("spc").getAsInt() == likes);
    }

    @Test
    public void aCommentIsListedFirstOnceAddedAndABlankOneIsRefused() {
        // The comment count is taken from the post's bean before the comment dialog opens.
        final int comments = shown.get(0).getSsc();
        Phone.tapRow(feed, 0, R.id.ll_comment);
        Dialog bar = ShadowDialog.getLatestDialog();
        final RecyclerView list = bar.findViewById(R.id.rv_comment);
        EditText input = bar.findViewById(R.id.et_comment);

        // A comment of spaces only counts as blank and must be refused with a toast before
        // anything is sent.
        input.setText("   ");
        bar.findViewById(R.id.tv_comment_pub).performClick();
        assertEquals("请先填写评论内容", ShadowToast.getTextOfLatestToast());

        // nanoTime makes the text unique, so the row found below cannot be an older comment.
        String said = "评论" + System.nanoTime();
        // The surrounding spaces must be trimmed, since the new row has to show said exactly.
        input.setText("  " + said + " ");
        bar.findViewById(R.id.tv_comment_pub).performClick();
        Phone.waitFor(() -> list.getAdapter().getItemCount() == comments + 1);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(said, text(Phone.row(list, 0), R.id.tv_content));
        // The floor label is the new total, so with 7 earlier comments the new one reads "8楼".
        assertEquals((comments + 1) + "楼", text(Phone.row(list, 0), R.id.tv_floor));
        // The feed row's comment count must rise as well, not only the dialog's list.
        assertEquals("" + (comments + 1), text(Phone.row(feed, 0), R.id.tv_comment_other));
    }

    /** A load-more without a network ends its spinner. */
    @Test
    public void loadMoreWithoutANetworkEndsItsSpinner() {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports being offline.
        shadowOf(net).setActiveNetworkInfo(null);
        SmartRefreshLayout more = main.findViewById(R.id.srl_discovery);
        // The second call can only start if the first one's spinner was ended, even though the
        // load could not reach the server.
        assertTrue(more.autoLoadmore());
        assertTrue(more.autoLoadmore());
    }
}
