/*
 * Holds one result made of a success flag, a numeric code and a message, plus two nested records:
 * CollectionBean, with user fields such as an id, a name, an icon string, a phone and two openid
 * strings, and SignInfoBean, with a sign count, a sign flag and a list of integers. Every field is
 * private and is reached only through a getter and setter that store or return the value
 * unchanged, with no checks. Fields that are never set keep the Java defaults of 0, false or null.
 */
package qmjx.bingde.com.bean;

import java.util.List;

public class UserInfoBean {

    private boolean success;
    private CollectionBean collection;
    private SignInfoBean sign_info;
    private String msg;
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public CollectionBean getCollection() {
        return collection;
    }

    public void setCollection(CollectionBean collection) {
        this.collection = collection;
    }

    public SignInfoBean getSign_info() {
        return sign_info;
    }

    public void setSign_info(SignInfoBean sign_info) {
        this.sign_info = sign_info;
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
        // The collection part is printed through CollectionBean's inherited Object.toString, which
        // this class does not override, so it shows a class name and hash code rather than the
        // user fields. The sign_info part shows its fields through SignInfoBean.toString, and
        // either part prints as null when unset.
        return "UserInfoBean{" +
                "success=" + success +
                ", collection=" + collection +
                ", sign_info=" + sign_info +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                '}';
    }

    /**
     * Static nested, so it can be created and filled without an enclosing UserInfoBean instance.
     * Accessor names keep the underscored field names exactly.
     */
    public static class CollectionBean {

        private int u_id;
        private String head_icon;
        private String u_name;
        private int u_coupon;
        private int u_bonus;
        private boolean u_sex;
        private String phone;
        private String wechat_openid;
        private String qq_openid;

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public String getHead_icon() {
            return head_icon;
        }

        public void setHead_icon(String head_icon) {
            this.head_icon = head_icon;
        }

        public int getU_coupon() {
            return u_coupon;
        }

        public void setU_coupon(int u_coupon) {
            this.u_coupon = u_coupon;
        }

        public int getU_bonus() {
            return u_bonus;
        }

        public void setU_bonus(int u_bonus) {
            this.u_bonus = u_bonus;
        }

        public boolean isU_sex() {
            return u_sex;
        }

        public void setU_sex(boolean u_sex) {
            this.u_sex = u_sex;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getWechat_openid() {
            return wechat_openid;
        }

        public void setWechat_openid(String wechat_openid) {
            this.wechat_openid = wechat_openid;
        }

        public String getQq_openid() {
            return qq_openid;
        }

        public void setQq_openid(String qq_openid) {
            this.qq_openid = qq_openid;
        }
    }

    /**
     * Static nested record for sign data, printed field by field through its own toString.
     */
    public static class SignInfoBean {

        private int sign_num;
        private boolean is_sign;
        private List<Integer> sign_bonus;

        public int getSign_num() {
            return sign_num;
        }

        public void setSign_num(int sign_num) {
            this.sign_num = sign_num;
        }

        public boolean isIs_sign() {
            return is_sign;
        }

        public void setIs_sign(boolean is_sign) {
            this.is_sign = is_sign;
        }

        /**
         * Returns the stored list itself, or null when it was never set, so changes made through
         * the returned list alter this object's data.
         */
        public List<Integer> getSign_bonus() {
            return sign_bonus;
        }

        /**
         * Keeps the caller's list reference as given, with no copy, so later changes to that list
         * show through here.
         */
        public void setSign_bonus(List<Integer> sign_bonus) {
            this.sign_bonus = sign_bonus;
        }

        @Override
        public String toString() {
            return "SignInfoBean{" +
                    "sign_num=" + sign_num +
                    ", is_sign=" + is_sign +
                    ", sign_bonus=" + sign_bonus +
                    '}';
        }
    }
}
