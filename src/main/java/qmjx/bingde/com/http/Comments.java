package qmjx.bingde.com.http;

/**
 * App ids the social SDKs are registered with. These are placeholders; the real ids are issued by
 * the WeChat and QQ open platforms for this package and signature.
 */
public class Comments {

    public static final String WEIXINAppID = "wx_placeholder_app_id";
    public static final String WEIXINAppSeCret = "wx_placeholder_app_secret";
    public static final String QQAppID = "qq_placeholder_app_id";
}
