package qmjx.bingde.com.bean;

/**
 * The QQ SDK's user info answer, parsed with Gson; only the larger avatar URL is read.
 */
public class QQUserInform {

    private String figureurl_qq_2;

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
