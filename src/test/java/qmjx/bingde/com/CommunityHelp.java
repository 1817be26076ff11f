package qmjx.bingde.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qmjx.bingde.com.activity.SurpriseDetailActivity;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.com.view.FragmentTabHost;
import qmjx.bingde.stub.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Finger and server help for the community tests (feed, profiles, collection, footprints, invites). */
public final class CommunityHelp {

    private CommunityHelp() {
    }

    /** The signed-in user's u_id and authkey, as the app stores them. */
    public static String[] me() {
        SPUtils prefs = new SPUtils(RuntimeEnvironment.getApplication(), Apn.USER);
        return new String[]{"" + prefs.getInt(Apn.USERID), prefs.getString(Apn.USERAUTHKEY)};
    }

    /** The signed-in user's collection, page 0, as the server holds it. */
    public static String collected() {
        String[] me = me();
        return Phone.post(Apn.SERVERURL + Apn.GOODSCOLLECTION, "u_id", me[0], "authkey", me[1], "p_num", "0").get("collection").toString();
    }

    /** A fresh user registered through the invitation of user pid (VERIFICODE, then REGIST1 with pid). */
    public static void invite(int pid) {
        String phone = String.format("137%08d", System.nanoTime() / 1000 % 100000000L);
        String pc = Phone.post(Apn.SERVERURL1 + Apn.VERIFICODE, "phone_number", phone, "event", "1").get("pc_id").getAsString();
        Phone.post(Apn.SERVERURL + Apn.REGIST1, "phone", phone, "password", "x", "code", ApiServer.smsCode(phone), "pc_id", pc, "pid", "" + pid);
    }

    /** The detail screen of a goods' open round, opened by id (page 2) as the banner, collection and footprints do. */
    public static SurpriseDetailActivity detail(int dId) {
        int aid = 0;
        for (int p = 0; aid == 0; p++) {
            for (JsonElement e : Phone.post(Apn.SERVERURL + Apn.GOODS, "p", "" + p, "sort", "0").getAsJsonArray("deal")) {
                aid = e.getAsJsonObject().get("d_id").getAsInt() == dId ? e.getAsJsonObject().get("a_id").getAsInt() : aid;
            }
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SurpriseDetailActivity.class).putExtra("page", 2).putExtra("goodsAid", aid);
        final SurpriseDetailActivity detail = Phone.launch(SurpriseDetailActivity.class, in);
        // The layout's placeholder name shows until the round's detail arrives.
        final int round = aid;
        Phone.waitFor(() -> text(detail, R.id.tv_goods_name).contains("[第" + round + "期]"));
        return detail;
    }

    /**
     * Shares from the screen's share dialog to WeChat chat and Moments, QQ and QZone: each closes the dialog and
     * starts nothing; the WeChat SDK stays silent (no WeChat), the QQ stand-in answers that QQ is not installed.
     */
    public static void shareEverywhere(Activity screen, int button) {
        for (int target : new int[]{R.id.ll_share_wechat, R.id.ll_share_friend_circ, R.id.ll_share_tecent, R.id.ll_share_qq_zone}) {
            ShadowToast.reset();
            screen.findViewById(button).performClick();
            Phone.idle();
            Dialog share = ShadowDialog.getLatestDialog();
            share.findViewById(target).performClick();
            Phone.idle();
            assertFalse(share.isShowing());
            assertNull(shadowOf(screen).getNextStartedActivity());
            boolean qq = target == R.id.ll_share_tecent || target == R.id.ll_share_qq_zone;
            assertEquals(qq ? "分享出错" : null, ShadowToast.getTextOfLatestToast());
        }
    }

    public static void tab(Activity main, int index) {
        ((FragmentTabHost) main.findViewById(R.id.fth_main_tab)).setCurrentTab(index);
        Phone.idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.findViewById(android.R.id.content), id);
    }

    /** A finger swipe from the right edge of the row at position to its left edge. */
    public static void swipeLeft(RecyclerView rv, int position) {
        View row = Phone.row(rv, position);
        int y = row.getTop() + row.getHeight() / 2;
        touch(rv, row.getRight() - 5, y, row.getLeft() + 5, y);
    }

    private static void touch(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        Phone.idle();
    }
}
