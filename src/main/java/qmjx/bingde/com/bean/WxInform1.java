package qmjx.bingde.com.bean;

/**
 * WeChat's sns/oauth2/access_token answer, parsed with Gson: openid and access_token.
 */
public class WxInform1 {

    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
