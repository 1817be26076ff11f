package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of SHOWSUNBORN: the posts (speech) of the discovery list.
 */
public class DiscoveryBean {

    private int code;
    private List<SpeechBean> speech;

    public int getCode() {
        return code;
    }

    public List<SpeechBean> getSpeech() {
        return speech;
    }

    /**
     * Puts back like state s_isset, and the count with it, on post s_id in rows where the row
     * still shows the tap that the server did not record. Gives that row's index, or -1.
     */
    public static int undoLike(List<SpeechBean> rows, int s_isset, int s_id) {
        for (int k = 0; k < rows.size(); k++) {
            SpeechBean bean = rows.get(k);
            if (bean.getS_id() == s_id && bean.getSp_isset() != s_isset) {
                bean.setSp_isset(s_isset);
                bean.setSpc(bean.getSpc() + (s_isset == 0 ? -1 : 1));
                return k;
            }
        }
        return -1;
    }

    /**
     * One post. sp_isset: 0 not liked by this user, else liked; spc like count; ssc comment count.
     * imgs holds image paths and is read without a null check.
     */
    public static class SpeechBean {

        private int s_id;
        private int u_id;
        private String head_icon;
        private String user_name;
        private List<String> imgs;
        private int sp_isset;
        private int spc;
        private int ssc;
        private String message;
        private int a_id;
        private String d_name;
        private long create_time;

        public int getS_id() {
            return s_id;
        }

        public int getU_id() {
            return u_id;
        }

        public String getHead_icon() {
            return head_icon;
        }

        public String getUser_name() {
            return user_name;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public int getSp_isset() {
            return sp_isset;
        }

        public void setSp_isset(int sp_isset) {
            this.sp_isset = sp_isset;
        }

        public int getSpc() {
            return spc;
        }

        public void setSpc(int spc) {
            this.spc = spc;
        }

        public int getSsc() {
            return ssc;
        }

        public void setSsc(int ssc) {
            this.ssc = ssc;
        }

        public String getMessage() {
            return message;
        }

        public int getA_id() {
            return a_id;
        }

        public String getD_name() {
            return d_name;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
