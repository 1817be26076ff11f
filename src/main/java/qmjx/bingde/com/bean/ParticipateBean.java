package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of PARTICIPATE: the running periods of a goods the user can join.
 */
public class ParticipateBean {

    private int code;
    private String msg;
    private List<ActivityInfoBean> activity_info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ActivityInfoBean> getActivity_info() {
        return activity_info;
    }

    /**
     * checked is client-side selection state; the server need not send it.
     */
    public static class ActivityInfoBean {

        private int a_id;
        private int a_unit_price;
        private int a_overall_num;
        private int a_user_num;
        private boolean checked;

        public int getA_id() {
            return a_id;
        }

        public int getA_unit_price() {
            return a_unit_price;
        }

        public int getA_overall_num() {
            return a_overall_num;
        }

        public int getA_user_num() {
            return a_user_num;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
