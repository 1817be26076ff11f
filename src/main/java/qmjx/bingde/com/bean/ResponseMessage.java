package qmjx.bingde.com.bean;

/**
 * Reply of COLLECTION: only the outcome code is read.
 */
public class ResponseMessage {

    private int code;

    public int getCode() {
        return code;
    }
}
