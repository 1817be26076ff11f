/*
 * Robolectric tests of the two video players: the replay opened from a revealed round's detail
 * page, and the live stream opened from the Latest tab's banner. Each test uses the Phone helpers
 * to reach the player activity and checks its title or address. It then calls play, which fetches
 * the address over real HTTP and feeds the shadow media player a description of the video, so the
 * player can reach its playing state. The replay test also posts a comment and waits for it at the
 * top of the list.
 */
package qmjx.bingde.com.video;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.StandInStore;
import qmjx.bingde.com.activity.MainActivity;
import qmjx.bingde.com.activity.SurpriseDetailActivity;
import qmjx.bingde.com.bean.VedioCommentBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        // Each test begins from the backend state that Phone.backend() prepares.
        Phone.backend();
    }

    @After
    public void tearDown() {
        // Releases JZVideoPlayer's static player state, so a video still playing from one test
        // does not carry into the next.
        JZVideoPlayer.releaseAllVideos();
    }

    /** A revealed round's replay row opens the player on the served video; a comment posted under it is listed. */
    @Test
    public void replayOfARevealedRoundPlaysAndTakesComments() throws IOException {
        Phone.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurpriseDetailActivity.class);
        // The round number 1001 set here shows up again in the player title checked below.
        SurpriseDetailActivity detail = Phone.launch(SurpriseDetailActivity.class, intent.putExtra("goodsAid", 1001).putExtra("page", 2));
        View replay = detail.findViewById(R.id.rl_lucky_replay);
        // Polled rather than asserted at once, since the row turns visible only after the screen's
        // loading has run.
        Phone.waitFor(() -> replay.getVisibility() == View.VISIBLE);
        replay.performClick();
        // Phone.follow gives the activity that the click started from the detail screen; the cast
        // fails the test if it is not the replay player.
        MyVideoActivity video = (MyVideoActivity) Phone.follow(detail);
        JZVideoPlayerStandard player = video.findViewById(R.id.jz_video);
        assertEquals("第[1001期]直播回放", player.titleTextView.getText().toString());
        play(player);

        // nanoTime makes the text unique, so finding it in the list proves this post arrived, not
        // an older comment.
        String text = "回放评论" + System.nanoTime();
        ((EditText) video.findViewById(R.id.et_comment)).setText(text);
        video.findViewById(R.id.tv_comment_pub).performClick();
        RecyclerView comments = video.findViewById(R.id.rv_comment);
        // The new comment is expected at index 0, so the list shows the newest comment first.
        Phone.waitFor(() -> comments.getAdapter().getItemCount() > 0
                && text.equals(((VedioCommentBean.DataBean) ((BaseQuickAdapter) comments.getAdapter()).getData().get(0)).getContent()));
        // Checked only after the list shows the comment, so the success toast has had time to
        // appear.
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
    }

    /** While a full round counts down, the Latest tab's live banner opens the player on that round's served stream. */
    @Test
    public void liveBannerPlaysACountingDownRound() throws IOException {
        // Called with round 4, the signed-in user and 600 to set up a full round that is counting
        // down, which the live banner needs before it shows.
        StandInStore.fillToCountdown(4, Phone.signIn(), 600);
        MainActivity main = Phone.startApp();
        ((TabHost) main.findViewById(R.id.fth_main_tab)).setCurrentTab(2);
        // Tab index 2 is the Latest tab; idle lets the tab switch run.
        Phone.idle();
        View live = main.findViewById(R.id.ll_join_live);
        Phone.waitFor(() -> live.getVisibility() == View.VISIBLE);
        String label = ((TextView) main.findViewById(R.id.tv_live_message)).getText().toString();
        // The label must read 第[N期]正在直播 with a run of digits for N; passing the label as the
        // message shows its real text if the check fails.
        assertTrue(label, label.matches("第\\[\\d+期]正在直播"));
        main.findViewById(R.id.tv_join_live).performClick();
        MyLiveVideoActivity player = (MyLiveVideoActivity) Phone.follow(main);
        JZVideoPlayerStandard jz = player.findViewById(R.id.jz_live);
        // Removing every non-digit from the label leaves the round number, so 第[12期]正在直播 gives 12
        // and the stream address must end with /live-12.mp4.
        assertTrue(String.valueOf(jz.getCurrentUrl()).endsWith("/live-" + label.replaceAll("\\D", "") + ".mp4"));
        play(jz);
    }

    /** The phone's part: the address serves a video, the display gives the surface, the media player renders. */
    private static void play(JZVideoPlayer player) throws IOException {
        // String.valueOf turns a null address into the text "null", which the request builder
        // below then rejects.
        String url = String.valueOf(player.getCurrentUrl());
        // A real HTTP call proves the address is served as MP4; try-with-resources closes the
        // reply.
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("video/mp4", reply.header("Content-Type"));
        }
        // The shadow player decodes nothing, so the media is described to it: 60000 ms long, with
        // a preparation delay of 0 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // At 100 ms into playback the shadow reports that video rendering has started.
        info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Keyed by the same address that the player uses as its data source, so the shadow finds
        // this description when the player opens it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        // Supplies a 640x360 surface in place of the one the display would provide.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // Polls until the player reaches the playing state, which needs the served address, the
        // media description and the surface set up above.
        Phone.waitFor(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING);
    }
}
