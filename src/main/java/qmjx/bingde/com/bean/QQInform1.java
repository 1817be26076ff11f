package qmjx.bingde.com.bean;

/**
 * The QQ SDK's login answer, parsed with Gson: openid and access_token.
 */
public class QQInform1 {

    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
