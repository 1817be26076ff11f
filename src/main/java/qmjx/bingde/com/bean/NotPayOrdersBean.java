/*
 * Holds the code and the unpaid order rows. Its row type differs from the other order beans: it
 * carries do_id and buy_num and has no row id or state.
 */
package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of USERORDER with sort 1: the unpaid (draft) orders.
 */
public class NotPayOrdersBean {

    private int code;
    private List<UserOrderBean> user_order;

    public int getCode() {
        return code;
    }

    public List<UserOrderBean> getUser_order() {
        return user_order;
    }

    /**
     * Same JSON key user_order as the other order replies, but its fields do not match theirs, so
     * rows cannot be shared between the classes.
     */
    public static class UserOrderBean {

        private int a_id;
        /**
         * buy_num here corresponds to num in AllOrdersBean.
         */
        private int buy_num;
        private String icon_min;
        private String name;
        private int unit_price;
        /**
         * do_id is the key of the unpaid order and is kept apart from a_id, the period.
         */
        private int do_id;
        private long create_time;

        public int getA_id() {
            return a_id;
        }

        public int getBuy_num() {
            return buy_num;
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

        public int getDo_id() {
            return do_id;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
