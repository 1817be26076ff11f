/*
 * Shows a message as a short toast through the given context.
 */
package qmjx.bingde.com.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short user messages.
 */
public class UiUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
