package qmjx.bingde.com.utils;

import android.content.Context;

/**
 * Conversions between pixels and density-independent pixels.
 */
public class DensityUtils {

    /** Pixels to dp with the display density, e.g. 30 px at density 3 gives 10. */
    public static float px2dp(Context context, float pxVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        return pxVal / scale;
    }
}
