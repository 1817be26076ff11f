package qmjx.bingde.com.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Colour helpers.
 */
public class ColorUtil {

    /**
     * Mixes the two colour resources channel by channel (alpha included): fraction 0 gives the
     * start colour, 1 the end colour.
     */
    public static int getNewColorByStartEndColor(Context context, float fraction, int startColor, int endColor) {
        int start = ContextCompat.getColor(context, startColor);
        int end = ContextCompat.getColor(context, endColor);
        int a = mix((start >> 24) & 0xff, (end >> 24) & 0xff, fraction);
        int r = mix((start >> 16) & 0xff, (end >> 16) & 0xff, fraction);
        int g = mix((start >> 8) & 0xff, (end >> 8) & 0xff, fraction);
        int b = mix(start & 0xff, end & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int mix(int start, int end, float fraction) {
        return (int) (start + (end - start) * fraction);
    }
}
