package qmjx.bingde.com.bean;

/**
 * Generic reply of the write endpoints (comments, feedback, sign-in, profile updates, withdraw...):
 * outcome code and message.
 */
public class UpdateIDcardPic {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
