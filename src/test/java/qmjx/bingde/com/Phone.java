package qmjx.bingde.com;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import qmjx.bingde.com.activity.GuideActivity;
import qmjx.bingde.com.activity.MainActivity;
import qmjx.bingde.com.activity.SplashActivity;
import qmjx.bingde.com.http.Apn;
import qmjx.bingde.com.utils.MD5Utils;
import qmjx.bingde.com.utils.SPUtils;
import qmjx.bingde.stub.ApiServer;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does a phone's part for the app under Robolectric, and no more: the stand-in API server behind the
 * base-address setting, the system's sticky connectivity broadcast, the main looper running, and the
 * launch of each activity that the app starts.
 */
public final class Phone {

    private Phone() {
    }

    /** Starts the stand-in server once per JVM and points the app's base-address setting at it. */
    public static void backend() {
        if (System.getProperty("qmjx.base") == null) {
            ApiServer.start(0);
            System.setProperty("qmjx.base", ApiServer.baseUrl());
        }
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Registers a fresh user on the stand-in server (SMS code, then REGIST1, as RegistActivity does) and
     * stores its id and auth key where the app keeps a logged-in user. Returns the user id.
     */
    public static int signIn() {
        String phone = String.format("139%08d", System.nanoTime() / 1000 % 100000000L);
        JsonObject sent = post(Apn.SERVERURL1 + Apn.VERIFICODE, "phone_number", phone, "event", "1");
        JsonObject user = post(Apn.SERVERURL + Apn.REGIST1, "phone", phone, "password", MD5Utils.getMD5("123456"),
                "code", ApiServer.smsCode(phone), "pc_id", sent.get("pc_id").getAsString()).getAsJsonObject("data");
        SPUtils prefs = new SPUtils(RuntimeEnvironment.getApplication(), Apn.USER);
        prefs.putInt(Apn.USERID, user.get("u_id").getAsInt());
        prefs.putString(Apn.USERAUTHKEY, user.get("authkey").getAsString());
        return user.get("u_id").getAsInt();
    }

    /** A form POST to the stand-in server, as the app sends one; the reply as JSON. */
    public static JsonObject post(String url, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return new JsonParser().parse(reply.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A form POST as the signed-in user (u_id and authkey from the app's USER preferences). */
    public static JsonObject asUser(String url, String... params) {
        SPUtils prefs = new SPUtils(RuntimeEnvironment.getApplication(), Apn.USER);
        String[] all = new String[params.length + 4];
        all[0] = "u_id";
        all[1] = "" + prefs.getInt(Apn.USERID);
        all[2] = "authkey";
        all[3] = prefs.getString(Apn.USERAUTHKEY);
        System.arraycopy(params, 0, all, 4, params.length);
        return post(url, all);
    }

    /** Starts the app as a user does, through its launcher, and follows it to the main screen. */
    public static MainActivity startApp() {
        final SplashActivity splash = launch(SplashActivity.class);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity next = follow(splash);
        if (next instanceof GuideActivity) {
            ViewPager pages = next.findViewById(R.id.vp_guide);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            next.findViewById(R.id.btn_guide_enter).performClick();
            next = follow(next);
        }
        return (MainActivity) next;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Launches the activity that {@code from} started last, as the system would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row at adapter position of a list, scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on the view childId in the row at adapter position of a list (0: the row itself). */
    public static void tapRow(RecyclerView list, int position, int childId) {
        touchRow(list, position, childId);
        idle();
    }

    /** The touches of that tap, with nothing run on the main looper after them. */
    public static void touchRow(RecyclerView list, int position, int childId) {
        View row = row(list, position);
        View target = childId == 0 ? row : row.findViewById(childId);
        Rect r = new Rect(0, 0, target.getWidth(), target.getHeight());
        list.offsetDescendantRectToMyCoords(target, r);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no request of the app is in flight and every reply has been handled. */
    public static void settle() {
        do {
            waitFor(Phone::quiet);
            idle();
        } while (!quiet());
    }

    private static boolean quiet() {
        Dispatcher d = OkHttpUtils.getClient().dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount() == 0;
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (replies arrive on worker threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
