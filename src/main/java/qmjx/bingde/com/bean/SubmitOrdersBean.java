package qmjx.bingde.com.bean;

/**
 * Reply of SUBMITORDER: whether the order went through and the record id it got.
 */
public class SubmitOrdersBean {

    private int code;
    private String msg;
    private boolean order_status;
    private int rs_id;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOrder_status() {
        return order_status;
    }

    public int getRs_id() {
        return rs_id;
    }
}
