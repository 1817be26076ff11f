package qmjx.bingde.com.utils;

/**
 * Phone number checks.
 */
public class PhoneUtils {

    /** True for a mainland mobile number: 11 digits starting 13 to 19, e.g. "13812345678". */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }
}
