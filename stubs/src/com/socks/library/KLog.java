// Stand-in for KLog (com.socks.library.KLog): the i/d calls the app makes, written through android.util.Log.
package com.socks.library;

import android.util.Log;

public class KLog {
    private static final String TAG = "KLog";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object m : msgs) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(m);
        }
        Log.i(tag, sb.toString());
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
