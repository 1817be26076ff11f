package qmjx.bingde.com;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import qmjx.bingde.com.activity.GuideActivity;
import qmjx.bingde.com.activity.MainActivity;
import qmjx.bingde.com.activity.SplashActivity;
import qmjx.bingde.stub.ApiServer;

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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
