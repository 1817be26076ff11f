/*
 * Parsed registration reply. It holds a code, a message and a nested record with the new user's
 * id, authkey and name.
 */
package qmjx.bingde.com.bean;

/**
 * Reply of REGIST1: the new user's session.
 */
public class RegistBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This stays 0 when the key is missing, because an int field keeps its default.
         */
        private int u_id;
        private String authkey;
        private String u_name;

        public int getU_id() {
            return u_id;
        }

        public String getAuthkey() {
            return authkey;
        }

        public String getU_name() {
            return u_name;
        }
    }
}
