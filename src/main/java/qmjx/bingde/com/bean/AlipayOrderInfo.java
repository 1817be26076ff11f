package qmjx.bingde.com.bean;

/**
 * Reply of ALIPAY: data is the signed order string handed to PayTask.payV2.
 */
public class AlipayOrderInfo {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
