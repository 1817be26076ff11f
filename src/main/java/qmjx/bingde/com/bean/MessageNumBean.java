package qmjx.bingde.com.bean;

/**
 * Reply of MESSAGENUM: the count of unread messages.
 */
public class MessageNumBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int msg_num;

        public int getMsg_num() {
            return msg_num;
        }
    }
}
