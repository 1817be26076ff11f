/*
 * Holds the code and every order row for the full order list. Its fields have no setters, so the
 * parsed reply is read-only; with Gson, each field is filled only when a JSON key has the same
 * name.
 */
package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of USERORDER with sort 0 (all orders, paid and unpaid).
 */
public class AllOrdersBean {

    private int code;
    /**
     * The list may be absent from the reply, in which case this getter gives null.
     */
    private List<UserOrderBean> user_order;

    public int getCode() {
        return code;
    }

    public List<UserOrderBean> getUser_order() {
        return user_order;
    }

    /**
     * is_record: 0 unpaid, 1 paid; state 0-3; prize 0/1.
     */
    public static class UserOrderBean {

        /**
         * id is the order row's own key, and a_id is the period it belongs to; the two are
         * separate values.
         */
        private int id;
        private int a_id;
        /**
         * num is this class's field for the bought count; the other order beans call it buy_num.
         */
        private int num;
        private String icon_min;
        private String name;
        private int unit_price;
        private int is_record;
        private int state;
        private int prize;
        /**
         * Kept as a long, so a timestamp that does not fit in an int still parses.
         */
        private long create_time;

        public int getId() {
            return id;
        }

        public int getA_id() {
            return a_id;
        }

        public int getNum() {
            return num;
        }

        public String getIcon_min() {
            return icon_min;
        }

        public String getName() {
            return name;
        }

        public int getUnit_price() {
            return unit_price;
        }

        public int getIs_record() {
            return is_record;
        }

        public int getState() {
            return state;
        }

        public int getPrize() {
            return prize;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
