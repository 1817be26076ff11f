package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of PLAYADDRESS: the live stream; the first data entry is used.
 */
public class LiveBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * isSue is text (shown as the live name), unlike PlaybackBean's int issue.
     */
    public static class DataBean {

        private String pullUrl;
        private String isSue;

        public String getPullUrl() {
            return pullUrl;
        }

        public String getIsSue() {
            return isSue;
        }
    }
}
