/*
 * Drives the round-detail screen through rounds in several states and through the footprint record
 * it writes. Every test goes through open(), which launches SurpriseDetailActivity for one round
 * id and waits until the goods name carries that round's "[第id期]" tag, so later checks read a
 * screen already filled from the server. The first test reads the visible status panel and its
 * texts for four ids. The second reads the footprint string from shared preferences after a run of
 * visits and checks its order and length.
 */
package qmjx.bingde.com.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;
import qmjx.bingde.com.http.Apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoundDetailTest {

    @Before
    public void setUp() {
        Phone.backend();
    }

    /** Each round state shows its own panel: progress and countdown, the reveal countdown, the winner, the lost round. */
    @Test
    public void aRoundInEachState() {
        SurpriseDetailActivity open = open(1002);
        assertEquals(View.VISIBLE, open.findViewById(R.id.rl_a_statu_procing).getVisibility());
        assertEquals("60%", text(open, R.id.tv_percent));
        assertEquals("/20人次", text(open, R.id.tv_required_count));
        assertEquals("立即参与", text(open, R.id.tv_join));
        // Only the unit suffix of the countdown is checked, so the assertion holds whatever time
        // is left; round 1023 below must end in the hour unit instead.
        assertTrue(text(open, R.id.count_down_view).endsWith("天"));
        LinearLayout sketches = open.findViewById(R.id.ll_desc);
        // The description rows and the web content arrive after the name, so each gets its own
        // wait rather than a direct read.
        Phone.waitFor(() -> sketches.getChildCount() == 4);
        WebView web = open.findViewById(R.id.web);
        Phone.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("全新国行正品手机"));

        SurpriseDetailActivity counting = open(1023);
        assertEquals("即将揭晓", text(counting, R.id.tv_show_text));
        assertTrue(text(counting, R.id.count_down_view).endsWith("小时"));

        SurpriseDetailActivity revealed = open(1001);
        assertEquals(View.VISIBLE, revealed.findViewById(R.id.rl_a_statu_anounced).getVisibility());
        assertEquals(View.GONE, revealed.findViewById(R.id.rl_a_statu_procing).getVisibility());
        // The lucky number must be eight digits starting with 1, for example "10000012".
        assertTrue(text(revealed, R.id.tv_luckey_number).matches("1\\d{7}"));
        assertTrue(text(revealed, R.id.tv_user_name).length() > 0);
        assertEquals("再次参与", text(revealed, R.id.tv_join));

        SurpriseDetailActivity lost = open(1006);
        assertEquals(View.VISIBLE, lost.findViewById(R.id.rl_a_statu_losted).getVisibility());
        assertEquals("实际参与人次：3人次", text(lost, R.id.tv_realit_join));
    }

    /** Each visit is a footprint, newest first; a revisit moves to the front and only the last ten are kept. */
    @Test
    public void visitsAreKeptAsTheLastTenFootprints() {
        open(1002);
        // A footprint is one '#'-separated record of id, name, image path and a last field;
        // records are joined by ',' with the newest first.
        assertEquals("1002#Apple iPhone 手机 128G#goods/1a.png#10", trace().split(",")[0]);
        // With 1002 these are eleven distinct visits, so 1002 falls out. The list then reads 1025,
        // 1024, 1022, 1014, 1013, 1011, 1010, 1008, 1007, 1005. Revisiting 1005 moves it to the
        // front, leaving 1025 second and 1007 last, with still ten entries.
        int[] rounds = {1005, 1007, 1008, 1010, 1011, 1013, 1014, 1022, 1024, 1025};
        for (int a : rounds) {
            open(a);
        }
        open(1005);
        String[] kept = trace().split(",");
        assertEquals(10, kept.length);
        assertTrue(kept[0].startsWith("1005#无线蓝牙耳机#"));
        assertTrue(kept[1].startsWith("1025#"));
        assertTrue(kept[9].startsWith("1007#"));
    }

    private static SurpriseDetailActivity open(int aId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurpriseDetailActivity.class);
        intent.putExtra("page", 2);
        intent.putExtra("goodsAid", aId);
        SurpriseDetailActivity detail = Phone.launch(SurpriseDetailActivity.class, intent);
        // Waits for this round's own tag, because a name from an earlier launch would otherwise
        // satisfy the checks.
        Phone.waitFor(() -> text(detail, R.id.tv_goods_name).contains("[第" + aId + "期]"));
        // Runs the work still posted after the name appears, so panel visibility is final before
        // the caller asserts.
        Phone.idle();
        return detail;
    }

    private static String text(SurpriseDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static String trace() {
        // Apn.TRACE names both the preferences file and the key inside it; an empty string comes
        // back when nothing was stored yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Apn.TRACE, Context.MODE_PRIVATE).getString(Apn.TRACE, "");
    }
}
