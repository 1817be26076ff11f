/*
 * Holds the code, message and the values the order confirmation screen reads: a count limit,
 * addresses, pickup text, account amounts and a rate. There are no setters, so a caller reads
 * these values as parsed.
 */
package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of DRAFTORDER: what the order confirmation screen needs (addresses, balances, limits).
 */
public class OrdersBean {

    private int code;
    private String msg;
    /**
     * max_num is parsed as a whole number.
     */
    private int max_num;
    /**
     * Null if the reply has no address array.
     */
    private List<AddressBean> address;
    private String pickup;
    private UAmountBean u_amount;
    /**
     * The only fractional value here, so it is a double.
     */
    private double insurance_rate;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getMax_num() {
        return max_num;
    }

    public List<AddressBean> getAddress() {
        return address;
    }

    public String getPickup() {
        return pickup;
    }

    public UAmountBean getU_amount() {
        return u_amount;
    }

    public double getInsurance_rate() {
        return insurance_rate;
    }

    /**
     * Unlike AddresBean.AddressBean it has no id, so a row from this list cannot be passed to the
     * address calls by id.
     */
    public static class AddressBean {

        private boolean is_default;
        private String address_name;
        private String address_phone;
        private String a_address;
        private String b_address;

        public boolean isIs_default() {
            return is_default;
        }

        public String getAddress_name() {
            return address_name;
        }

        public String getAddress_phone() {
            return address_phone;
        }

        public String getA_address() {
            return a_address;
        }

        public String getB_address() {
            return b_address;
        }
    }

    /**
     * Both amounts are ints, so a fractional JSON value would not fit.
     */
    public static class UAmountBean {

        private int bonus;
        private int coupon;

        public int getBonus() {
            return bonus;
        }

        public int getCoupon() {
            return coupon;
        }
    }
}
