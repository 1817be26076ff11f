package qmjx.bingde.com.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Status bar appearance.
 */
public class StatusBarUtil {

    /** Lets the layout draw under a translucent status bar (true) or gives the bar back (false). */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
