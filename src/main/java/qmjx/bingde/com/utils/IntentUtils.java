package qmjx.bingde.com.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Checks for other apps the screens hand over to.
 */
public class IntentUtils {

    /** True when the QQ client (or QQ Lite) is installed. */
    public static boolean isQQClientAvailable(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if ("com.tencent.mobileqq".equals(info.packageName) || "com.tencent.qqlite".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
