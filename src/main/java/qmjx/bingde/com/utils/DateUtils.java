package qmjx.bingde.com.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server timestamps. The server sends seconds (10 digits); a longer value is taken as
 * milliseconds already, as the screens do themselves.
 */
public class DateUtils {

    /** Date and time, e.g. "2018-03-05 14:07:09". */
    public static String getCurrentDetailTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(toMillis(time)));
    }

    /** Date only, e.g. "2018-03-05". */
    public static String getCurrentSimpleTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(toMillis(time)));
    }

    private static long toMillis(long time) {
        if (("" + time).length() <= 10) {
            return time * 1000;
        }
        return time;
    }
}
