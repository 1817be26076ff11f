package qmjx.bingde.com.utils;

import qmjx.bingde.com.http.Apn;

/**
 * Small helpers shared by several screens.
 */
public class CommonUtil {

    /**
     * Full URL of a server file path: a path relative to the image host gets Apn.WEBURL in front,
     * a URL that is already absolute (e.g. a WeChat or QQ avatar) is returned as given. An empty or
     * missing path gives "".
     */
    public static String getUrl(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return Apn.WEBURL + path;
    }

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Checks a mainland resident ID number: 18 characters, 17 digits and a check character that
     * matches them ("x" accepted as "X"), or the old 15-digit form.
     */
    public static boolean isIdentifyNumber(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim();
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9xX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
    }
}
