package qmjx.bingde.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file, named by the caller (the Apn names). Writes are committed at once, so the
 * next read sees them.
 */
public class SPUtils {

    private SharedPreferences sp;

    public SPUtils(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    /** The stored text, or "" when there is none. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /** The stored number, or 0 when there is none. */
    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }

    /** Empties the whole file. */
    public void clear() {
        sp.edit().clear().commit();
    }
}
