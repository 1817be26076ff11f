package qmjx.bingde.com.utils.blankj;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers. The keyboard height is how much of the window's content the visible frame
 * leaves out at the bottom, less the navigation bar.
 */
public final class KeyboardUtils {

    /** Below this many dp the hidden part is not taken as a keyboard. */
    private static final int MIN_KEYBOARD_DP = 100;

    private KeyboardUtils() {
    }

    /** Hides the keyboard of the activity's focused view (or of its window). */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isSoftInputVisible(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        return getSoftInputHeight(activity) >= MIN_KEYBOARD_DP * density;
    }

    /**
     * Calls the listener with the keyboard height (0 when hidden) each time that height changes.
     */
    public static void registerSoftInputChangedListener(final Activity activity, final OnSoftInputChangedListener listener) {
        final View contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = getSoftInputHeight(activity);

            @Override
            public void onGlobalLayout() {
                int height = getSoftInputHeight(activity);
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onSoftInputChanged(height);
                }
            }
        });
    }

    private static int getSoftInputHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        int hidden = Math.abs(decorView.getBottom() - outRect.bottom);
        int navBarHeight = getNavBarHeight(activity);
        return hidden > navBarHeight ? hidden - navBarHeight : 0;
    }

    private static int getNavBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId != 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
