package qmjx.bingde.com.view.photoview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 状态栏相关的小工具, used with the ImageWatcher picture viewer.
 */
public class Utils {

    /**
     * The system status bar height in pixels, or 0 if the system does not define one.
     */
    public static int calcStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Sizes the spacer v that stands in for the status bar: with a translucent status bar the
     * content reaches under it, so v is shown at the status bar's height; otherwise it is GONE.
     */
    public static void fitsSystemWindows(boolean isTranslucentStatus, View v) {
        if (v == null) {
            return;
        }
        if (isTranslucentStatus) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null) {
                lp.height = calcStatusBarHeight(v.getContext());
                v.setLayoutParams(lp);
            }
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }
}
