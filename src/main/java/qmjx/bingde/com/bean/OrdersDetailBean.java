/*
 * Models an order-detail response on three levels: an outer status wrapper, one OrderDetailsBean
 * with counts, prices, times and names, and inside it two lists of ActivitySheetBean and
 * PrizeUsersBean rows. Every class only stores and returns values; none computes totals, checks
 * that join_num, user_num and overall_num agree, or links a sheet row to a prize user. All fields
 * start at Java defaults, so order_details and both inner lists are null until set, and a caller
 * must check them before reading nested values. toString cascades down all three levels.
 */
package qmjx.bingde.com.bean;

import java.util.List;

public class OrdersDetailBean {

    private boolean success;
    /**
     * A single object, not a list; null until setOrder_details runs, and the outer toString then
     * prints order_details=null.
     */
    private OrderDetailsBean order_details;
    private String msg;
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public OrderDetailsBean getOrder_details() {
        return order_details;
    }

    public void setOrder_details(OrderDetailsBean order_details) {
        this.order_details = order_details;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "OrdersDetailBean{" +
                "success=" + success +
                ", order_details=" + order_details +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                '}';
    }


    /**
     * Static nested, so it can be built and read without an outer OrdersDetailBean; its two row
     * types are static as well and are reached as
     * OrdersDetailBean.OrderDetailsBean.ActivitySheetBean and
     * OrdersDetailBean.OrderDetailsBean.PrizeUsersBean.
     */
    public static class OrderDetailsBean {

        /**
         * The four time-named fields here are longs, while every count and price is an int, so
         * those int fields cannot hold a value above 2,147,483,647.
         */
        private long rs_create_time;
        /**
         * unit_price, join_num and overall_num are independent ints, and no product such as a
         * total cost is stored; if a caller computes one, 100 times 30 gives 3000, but large
         * operands can overflow int.
         */
        private int unit_price;
        private int join_num;
        private int re_coupon;
        private int re_bonus;
        private int a_id;
        private int user_num;
        private int overall_num;
        /**
         * A plain int with no named constants or range check, so any value is stored; this class
         * defines no meaning for particular state values.
         */
        private int state;
        private long unveiled_time;
        private long end_time;
        private String show_name;
        private long show_time;
        private String icon_min;
        private String name;
        /**
         * Both lists are stored by reference and returned by reference from their getters, so a
         * caller that adds to a returned list changes this object's contents.
         */
        private List<ActivitySheetBean> activity_sheet;
        private List<PrizeUsersBean> prize_users;

        public long getRs_create_time() {
            return rs_create_time;
        }

        public void setRs_create_time(long rs_create_time) {
            this.rs_create_time = rs_create_time;
        }

        public int getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(int unit_price) {
            this.unit_price = unit_price;
        }

        public int getJoin_num() {
            return join_num;
        }

        public void setJoin_num(int join_num) {
            this.join_num = join_num;
        }

        public int getRe_coupon() {
            return re_coupon;
        }

        public void setRe_coupon(int re_coupon) {
            this.re_coupon = re_coupon;
        }

        public int getRe_bonus() {
            return re_bonus;
        }

        public void setRe_bonus(int re_bonus) {
            this.re_bonus = re_bonus;
        }

        public int getA_id() {
            return a_id;
        }

        public void setA_id(int a_id) {
            this.a_id = a_id;
        }

        public int getUser_num() {
            return user_num;
        }

        public void setUser_num(int user_num) {
            this.user_num = user_num;
        }

        public int getOverall_num() {
            return overall_num;
        }

        public void setOverall_num(int overall_num) {
            this.overall_num = overall_num;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public long getUnveiled_time() {
            return unveiled_time;
        }

        public void setUnveiled_time(long unveiled_time) {
            this.unveiled_time = unveiled_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public long getShow_time() {
            return show_time;
        }

        public void setShow_time(long show_time) {
            this.show_time = show_time;
        }

        public String getIcon_min() {
            return icon_min;
        }

        public void setIcon_min(String icon_min) {
            this.icon_min = icon_min;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ActivitySheetBean> getActivity_sheet() {
            return activity_sheet;
        }

        public void setActivity_sheet(List<ActivitySheetBean> activity_sheet) {
            this.activity_sheet = activity_sheet;
        }

        public List<PrizeUsersBean> getPrize_users() {
            return prize_users;
        }

        public void setPrize_users(List<PrizeUsersBean> prize_users) {
            this.prize_users = prize_users;
        }

        @Override
        public String toString() {
            // The lists print their rows through the rows' own toString methods, so one call
            // renders the whole order, including every field of every prize user.
            return "OrderDetailsBean{" +
                    "rs_create_time=" + rs_create_time +
                    ", unit_price=" + unit_price +
                    ", join_num=" + join_num +
                    ", re_coupon=" + re_coupon +
                    ", re_bonus=" + re_bonus +
                    ", a_id=" + a_id +
                    ", user_num=" + user_num +
                    ", overall_num=" + overall_num +
                    ", state=" + state +
                    ", unveiled_time=" + unveiled_time +
                    ", end_time=" + end_time +
                    ", show_name='" + show_name + '\'' +
                    ", show_time=" + show_time +
                    ", icon_min='" + icon_min + '\'' +
                    ", name='" + name + '\'' +
                    ", activity_sheet=" + activity_sheet +
                    ", prize_users=" + prize_users +
                    '}';
        }

        /**
         * Row type whose as_id and surprise_number names also appear in PrizeUsersBean; nothing
         * here matches rows across the two lists, so any such pairing is left to calling code.
         */
        public static class ActivitySheetBean {

            private int as_id;
            private int prize;
            /**
             * Kept as a String, not a number, so its exact characters are preserved and no numeric
             * parsing happens here.
             */
            private String surprise_number;

            public int getAs_id() {
                return as_id;
            }

            public void setAs_id(int as_id) {
                this.as_id = as_id;
            }

            public int getPrize() {
                return prize;
            }

            public void setPrize(int prize) {
                this.prize = prize;
            }

            public String getSurprise_number() {
                return surprise_number;
            }

            public void setSurprise_number(String surprise_number) {
                this.surprise_number = surprise_number;
            }

            @Override
            public String toString() {
                return "ActivitySheetBean{" +
                        "as_id=" + as_id +
                        ", prize=" + prize +
                        ", surprise_number='" + surprise_number + '\'' +
                        '}';
            }
        }

        /**
         * Row type with seven fields; its as_prize and surprise_number sit beside
         * ActivitySheetBean's prize and surprise_number, but no code here copies or compares
         * between them.
         */
        public static class PrizeUsersBean {

            private int u_id;
            private String user_name;
            private String head_icon;
            private int as_prize;
            private int as_id;
            private String surprise_number;
            private String user_phone;

            public int getU_id() {
                return u_id;
            }

            public void setU_id(int u_id) {
                this.u_id = u_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getHead_icon() {
                return head_icon;
            }

            public void setHead_icon(String head_icon) {
                this.head_icon = head_icon;
            }

            public int getAs_prize() {
                return as_prize;
            }

            public void setAs_prize(int as_prize) {
                this.as_prize = as_prize;
            }

            public int getAs_id() {
                return as_id;
            }

            public void setAs_id(int as_id) {
                this.as_id = as_id;
            }

            public String getSurprise_number() {
                return surprise_number;
            }

            public void setSurprise_number(String surprise_number) {
                this.surprise_number = surprise_number;
            }

            public String getUser_phone() {
                return user_phone;
            }

            public void setUser_phone(String user_phone) {
                this.user_phone = user_phone;
            }

            @Override
            public String toString() {
                // Prints every field in declaration order, with strings quoted and any null string
                // shown as 'null'.
                return "PrizeUsersBean{" +
                        "u_id=" + u_id +
                        ", user_name='" + user_name + '\'' +
                        ", head_icon='" + head_icon + '\'' +
                        ", as_prize=" + as_prize +
                        ", as_id=" + as_id +
                        ", surprise_number='" + surprise_number + '\'' +
                        ", user_phone='" + user_phone + '\'' +
                        '}';
            }
        }
    }
}
