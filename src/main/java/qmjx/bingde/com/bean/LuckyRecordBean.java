/*
 * Wraps a response of success, msg, code and a list of SurpriseBean entries, each holding several
 * int identifiers and counts, an end time as a long, and a name and icon string. Both classes only
 * store values through setters and return them through getters, with toString for display; nothing
 * is computed, validated or sorted. Unset references stay null and numbers stay 0.
 */
package qmjx.bingde.com.bean;

import java.util.List;

public class LuckyRecordBean {

    private boolean success;
    private String msg;
    private int code;
    /**
     * Null until setSurprise is called, and stored by reference; toString prints null for a
     * missing list and [] for an empty one.
     */
    private List<SurpriseBean> surprise;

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

    public List<SurpriseBean> getSurprise() {
        return surprise;
    }

    public void setSurprise(List<SurpriseBean> surprise) {
        this.surprise = surprise;
    }

    @Override
    public String toString() {
        return "LuckyRecordBean{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", surprise=" + surprise +
                '}';
    }


    /**
     * Static nested entry; several of its field names, such as a_id, end_time and icon_min, also
     * occur in the other bean classes, but no code here converts between those types.
     */
    public static class SurpriseBean {

        private int a_id;
        private int overall_num;
        private long end_time;
        private int d_id;
        private String name;
        private String icon_min;
        private int as_id;

        public int getA_id() {
            return a_id;
        }

        public void setA_id(int a_id) {
            this.a_id = a_id;
        }

        public int getOverall_num() {
            return overall_num;
        }

        public void setOverall_num(int overall_num) {
            this.overall_num = overall_num;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public int getD_id() {
            return d_id;
        }

        public void setD_id(int d_id) {
            this.d_id = d_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon_min() {
            return icon_min;
        }

        public void setIcon_min(String icon_min) {
            this.icon_min = icon_min;
        }

        public int getAs_id() {
            return as_id;
        }

        public void setAs_id(int as_id) {
            this.as_id = as_id;
        }

        @Override
        public String toString() {
            return "SurpriseBean{" +
                    "a_id=" + a_id +
                    ", overall_num=" + overall_num +
                    ", end_time=" + end_time +
                    ", d_id=" + d_id +
                    ", name='" + name + '\'' +
                    ", icon_min='" + icon_min + '\'' +
                    ", as_id=" + as_id +
                    '}';
        }
    }
}
