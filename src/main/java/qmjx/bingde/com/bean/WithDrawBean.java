/*
 * Parsed withdraw-info reply. It holds a code, a message and two lists: the user's saved bank
 * cards and the banks to choose from. Since both lists live on the same object, the one a reply
 * does not send stays null, and callers pick by code.
 */
package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of WITHRAWINFO: the user's bank card (on 200) or the banks to choose from (on 205).
 */
public class WithDrawBean {

    private int code;
    private String msg;
    private List<UserBankInfoBean> user_bank_info;
    private List<BankListBean> bank_list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<UserBankInfoBean> getUser_bank_info() {
        return user_bank_info;
    }

    public List<BankListBean> getBank_list() {
        return bank_list;
    }

    public static class UserBankInfoBean {

        private String bank_name;
        private String bank_account;
        private String bank_phone;
        private int coupon;
        /**
         * This is the only fractional value in the reply and stays 0.0 when absent.
         */
        private double rate;
        /**
         * ub_id is the record id of this saved card. It is separate from bank_id, which numbers a
         * bank in the choosable list.
         */
        private int ub_id;

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_account() {
            return bank_account;
        }

        public String getBank_phone() {
            return bank_phone;
        }

        public int getCoupon() {
            return coupon;
        }

        public double getRate() {
            return rate;
        }

        public int getUb_id() {
            return ub_id;
        }
    }

    public static class BankListBean {

        /**
         * Each entry pairs a numeric bank_id with the bank_name to show for it.
         */
        private int bank_id;
        private String bank_name;

        public int getBank_id() {
            return bank_id;
        }

        public String getBank_name() {
            return bank_name;
        }
    }
}
