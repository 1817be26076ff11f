/*
 * Holds the code and the paid order rows for sorts 2 to 5. The same class serves all four sorts,
 * so the sort is known only from the request, not from any field.
 */
package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of USERORDER with sort 2 to 5: paid orders (announcing, won, lost, not won).
 */
public class PayedOrdersBean {

    private int code;
    private List<UserOrderBean> user_order;

    public int getCode() {
        return code;
    }

    public List<UserOrderBean> getUser_order() {
        return user_order;
    }

    /**
     * Has rs_id and buy_num; it has no state or prize fields like AllOrdersBean's rows.
     */
    public static class UserOrderBean {

        /**
         * rs_id is this row's own key, separate from a_id, the period it belongs to.
         */
        private int rs_id;
        private int a_id;
        private String icon_min;
        private long create_time;
        private String name;
        private int unit_price;
        /**
         * Named buy_num here, as in NotPayOrdersBean, but num in AllOrdersBean.
         */
        private int buy_num;

        public int getRs_id() {
            return rs_id;
        }

        public int getA_id() {
            return a_id;
        }

        public String getIcon_min() {
            return icon_min;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getName() {
            return name;
        }

        public int getUnit_price() {
            return unit_price;
        }

        public int getBuy_num() {
            return buy_num;
        }
    }
}
