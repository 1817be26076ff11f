package qmjx.bingde.com;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

/** A user's touches on the main tabs and lists: a tab pick, a pull down to refresh, a scroll to the end. */
public final class BrowseGestures {

    private BrowseGestures() {
    }

    /**
     * Picks the main screen's tab at index (0 Home, 1 All goods, 2 Latest, 3 Discovery, 4 Mine), as its
     * indicator's tap does (Robolectric's TabHost draws no indicators).
     */
    public static void tapTab(Activity main, int index) {
        ((TabHost) main.findViewById(R.id.fth_main_tab)).setCurrentTab(index);
        Phone.idle();
    }

    /** Drags a finger down (dy > 0) or up (dy < 0) across the view's middle. */
    public static void drag(View view, float dy) {
        float y = view.getHeight() / 2f;
        touch(view, view.getWidth() / 2f, y, y + dy);
        Phone.idle();
    }

    private static void touch(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, toY, 0);
        view.dispatchTouchEvent(down);
        for (int i = 1; i <= 10 && fromY != toY; i++) {
            MotionEvent move = MotionEvent.obtain(t, t + 4 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0);
            view.dispatchTouchEvent(move);
            move.recycle();
        }
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
