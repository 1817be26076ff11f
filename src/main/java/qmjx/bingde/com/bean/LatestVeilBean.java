/*
 * Holds a response made of a success flag, a message, a numeric code, a login flag and a list of
 * ActivityInfoBean entries, and offers only getters, setters and toString, with no checks and no
 * derived values. No field is initialised, so until a setter runs the booleans read false, code
 * reads 0, and msg and the list read null. The list reference passed to setActivity_info is stored
 * and returned as is, so the caller and this object share one list, and a change made through
 * either is seen by both.
 */
package qmjx.bingde.com.bean;

import java.util.List;

public class LatestVeilBean {

    private boolean success;
    private String msg;
    private int code;
    private boolean is_login;
    /**
     * Null until set; toString then prints the word null for it instead of failing.
     */
    private List<ActivityInfoBean> activity_info;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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

    public boolean isIs_login() {
        return is_login;
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }

    public List<ActivityInfoBean> getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(List<ActivityInfoBean> activity_info) {
        this.activity_info = activity_info;
    }

    @Override
    public String toString() {
        // Each list element adds its own ActivityInfoBean.toString, so the output shows all
        // entries comma-separated inside square brackets, or [] for an empty list.
        return "LatestVeilBean{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", is_login=" + is_login +
                ", activity_info=" + activity_info +
                '}';
    }


    /**
     * Static nested, so entries can be built without an outer LatestVeilBean; it shares its simple
     * name with SmallSurprise.ActivityInfoBean but has a different set of fields and is not
     * Parcelable.
     */
    public static class ActivityInfoBean {

        private int a_id;
        /**
         * The only long here; a_id is an int and surprise_number is kept as a String, so its
         * characters are stored exactly as given, with no parsing.
         */
        private long end_time;
        private String d_name;
        private String d_icon;
        private String user_name;
        private String surprise_number;

        public int getA_id() {
            return a_id;
        }

        public void setA_id(int a_id) {
            this.a_id = a_id;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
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

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getSurprise_number() {
            return surprise_number;
        }

        public void setSurprise_number(String surprise_number) {
            this.surprise_number = surprise_number;
        }

        @Override
        public String toString() {
            return "ActivityInfoBean{" +
                    "a_id=" + a_id +
                    ", end_time=" + end_time +
                    ", d_name='" + d_name + '\'' +
                    ", d_icon='" + d_icon + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", surprise_number='" + surprise_number + '\'' +
                    '}';
        }
    }
}
