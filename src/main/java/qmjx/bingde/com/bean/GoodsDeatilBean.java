/*
 * Holds one detail response: success and login flags, a code, and an activity_info part. That part
 * is built from a basic block, an int c_isset, a list of prize_users and a list of broadcast
 * strings. Each nested type is a bean with getters, setters and a toString covering every field,
 * nested one level further inside ActivityInfoBean. Setters keep the passed reference, so lists
 * handed in are shared with the caller rather than copied.
 */
package qmjx.bingde.com.bean;

import java.util.List;

public class GoodsDeatilBean {

    private boolean success;
    /**
     * The getter for is_login is isIs_login, because bean naming puts "is" in front of the field
     * name; renaming the field renames the accessor.
     */
    private boolean is_login;
    /**
     * activity_info stays null until set, so calling getBasic() on the result for an unset bean
     * throws a NullPointerException.
     */
    private ActivityInfoBean activity_info;
    private int code;

    /**
     * success, is_login and code are independent; nothing here ties one to another.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isIs_login() {
        return is_login;
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }

    public ActivityInfoBean getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(ActivityInfoBean activity_info) {
        this.activity_info = activity_info;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * activity_info prints through ActivityInfoBean's toString, which in turn prints basic and
     * each list element, so one call dumps the whole tree.
     */
    @Override
    public String toString() {
        return "GoodsDeatilBean{" +
                "success=" + success +
                ", is_login=" + is_login +
                ", activity_info=" + activity_info +
                ", code=" + code +
                '}';
    }

    /**
     * Groups the basic block, the int c_isset and two lists. Both lists are null until set, and
     * broadcast holds plain strings rather than beans.
     */
    public static class ActivityInfoBean {

        private BasicBean basic;
        /**
         * c_isset is an int rather than a boolean, so any value can be stored, and 0 is what an
         * unset bean holds.
         */
        private int c_isset;
        /**
         * prize_users holds PrizeUsersBean entries in the order they were set, with no sorting
         * here.
         */
        private List<PrizeUsersBean> prize_users;
        private List<String> broadcast;

        public BasicBean getBasic() {
            return basic;
        }

        public void setBasic(BasicBean basic) {
            this.basic = basic;
        }

        public int getC_isset() {
            return c_isset;
        }

        public void setC_isset(int c_isset) {
            this.c_isset = c_isset;
        }

        public List<PrizeUsersBean> getPrize_users() {
            return prize_users;
        }

        public void setPrize_users(List<PrizeUsersBean> prize_users) {
            this.prize_users = prize_users;
        }

        public List<String> getBroadcast() {
            return broadcast;
        }

        public void setBroadcast(List<String> broadcast) {
            this.broadcast = broadcast;
        }

        /**
         * A null basic prints "basic=null" rather than throwing, since string joining accepts
         * null.
         */
        @Override
        public String toString() {
            return "ActivityInfoBean{" +
                    "basic=" + basic +
                    ", c_isset=" + c_isset +
                    ", prize_users=" + prize_users +
                    ", broadcast=" + broadcast +
                    '}';
        }

        /**
         * Mixes int fields (ids, counts, state, unit price) with long fields for the three times
         * and strings for the names, icon, text and link.
         */
        public static class BasicBean {

            private int d_id;
            private String d_name;
            private String d_icon;
            private int a_id;
            private int a_user_num;
            /**
             * a_user_num and a_overall are separate ints; nothing here keeps one within the other.
             */
            private int a_overall;
            private int a_state;
            /**
             * a_unit_price is an int, so only whole values are stored; a fractional price cannot
             * be held here.
             */
            private int a_unit_price;
            /**
             * The three time fields are long, so values past the int limit of 2147483647, such as
             * millisecond counts, fit without overflow.
             */
            private long a_unveiled_time;
            private long a_end_time;
            private String a_show_name;
            private long a_show_time;
            private String d_text;
            private String d_link;

            public int getD_id() {
                return d_id;
            }

            public void setD_id(int d_id) {
                this.d_id = d_id;
            }

            public String getD_name() {
                return d_name;
            }

            public void setD_name(String d_name) {
                this.d_name = d_name;
            }

            public String getD_icon() {
                return d_icon;
            }

            public void setD_icon(String d_icon) {
                this.d_icon = d_icon;
            }

            public int getA_id() {
                return a_id;
            }

            public void setA_id(int a_id) {
                this.a_id = a_id;
            }

            public int getA_user_num() {
                return a_user_num;
            }

            public void setA_user_num(int a_user_num) {
                this.a_user_num = a_user_num;
            }

            public int getA_overall() {
                return a_overall;
            }

            public void setA_overall(int a_overall) {
                this.a_overall = a_overall;
            }

            public int getA_state() {
                return a_state;
            }

            public void setA_state(int a_state) {
                this.a_state = a_state;
            }

            public int getA_unit_price() {
                return a_unit_price;
            }

            public void setA_unit_price(int a_unit_price) {
                this.a_unit_price = a_unit_price;
            }

            public long getA_unveiled_time() {
                return a_unveiled_time;
            }

            public void setA_unveiled_time(long a_unveiled_time) {
                this.a_unveiled_time = a_unveiled_time;
            }

            public long getA_end_time() {
                return a_end_time;
            }

            public void setA_end_time(long a_end_time) {
                this.a_end_time = a_end_time;
            }

            public String getA_show_name() {
                return a_show_name;
            }

            public void setA_show_name(String a_show_name) {
                this.a_show_name = a_show_name;
            }

            public long getA_show_time() {
                return a_show_time;
            }

            public void setA_show_time(long a_show_time) {
                this.a_show_time = a_show_time;
            }

            public String getD_text() {
                return d_text;
            }

            public void setD_text(String d_text) {
                this.d_text = d_text;
            }

            public String getD_link() {
                return d_link;
            }

            public void setD_link(String d_link) {
                this.d_link = d_link;
            }

            /**
             * Prints all fourteen fields, with longs and ints unquoted and strings in single
             * quotes.
             */
            @Override
            public String toString() {
                return "BasicBean{" +
                        "d_id=" + d_id +
                        ", d_name='" + d_name + '\'' +
                        ", d_icon='" + d_icon + '\'' +
                        ", a_id=" + a_id +
                        ", a_user_num=" + a_user_num +
                        ", a_overall=" + a_overall +
                        ", a_state=" + a_state +
                        ", a_unit_price=" + a_unit_price +
                        ", a_unveiled_time=" + a_unveiled_time +
                        ", a_end_time=" + a_end_time +
                        ", a_show_name='" + a_show_name + '\'' +
                        ", a_show_time=" + a_show_time +
                        ", d_text='" + d_text + '\'' +
                        ", d_link='" + d_link + '\'' +
                        '}';
            }
        }

        /**
         * Holds one prize_users entry: int ids u_id and as_id, an int as_prize, and strings for
         * the name, head icon, surprise_number and phone.
         */
        public static class PrizeUsersBean {

            private int u_id;
            private String user_name;
            private String head_icon;
            private int as_prize;
            private int as_id;
            /**
             * surprise_number is a String, so a value such as "0012" keeps its leading zeros,
             * which an int would turn into 12.
             */
            private String surprise_number;
            /**
             * user_phone is also text, keeping leading zeros or a plus sign that a number type
             * would lose.
             */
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

            /**
             * Prints every field, so the phone value appears in full in the output.
             */
            @Override
            public String toString() {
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
