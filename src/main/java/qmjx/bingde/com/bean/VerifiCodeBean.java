package qmjx.bingde.com.bean;

/**
 * Reply of VERIFICODE: pc_id identifies the SMS code that was sent.
 */
public class VerifiCodeBean {

    private int code;
    private String msg;
    private int pc_id;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getPc_id() {
        return pc_id;
    }
}
