package qmjx.bingde.com.bean;

/**
 * Reply of DETAILSHOW: the goods description as HTML.
 */
public class RichTextBean {

    private int code;
    private String d_brief;

    public int getCode() {
        return code;
    }

    public String getD_brief() {
        return d_brief;
    }
}
