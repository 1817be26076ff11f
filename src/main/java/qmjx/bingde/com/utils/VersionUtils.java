package qmjx.bingde.com.utils;

import android.content.pm.PackageManager;

import qmjx.bingde.com.MyApp;

/**
 * The app's version name and version comparison.
 */
public class VersionUtils {

    /** versionName of the installed app, "" when it has none. */
    public static String getVersion() {
        try {
            String name = MyApp.getContext().getPackageManager()
                    .getPackageInfo(MyApp.getContext().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers; a missing part counts as 0.
     * Returns -1 when version1 is older, 1 when newer, 0 when equal: "1.2.9" vs "1.10" gives -1,
     * "1.2" vs "1.2.0" gives 0. A part that is not a number counts as 0.
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long v1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            long v2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (v1 < v2) {
                return -1;
            }
            if (v1 > v2) {
                return 1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
