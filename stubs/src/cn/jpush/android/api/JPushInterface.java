// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no push service; keeps the alias and tags and reports success (0) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static volatile String alias;
    private static volatile Set<String> tags = Collections.emptySet();

    /** No device is registered with a push service, so the id is empty. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Keeps {@code alias} and {@code tags} and posts gotResult(0, alias, tags) to the main thread. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags == null ? Collections.<String>emptySet() : new HashSet<>(tags);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
