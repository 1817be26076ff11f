package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of SHOWCOMMENT: comments on a video; the last floor is the paging cursor.
 */
public class VedioCommentBean {

    private int code;
    private int total;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * create_time is preformatted text here, not a number.
     */
    public static class DataBean {

        private int floor;
        private String user_head_icon;
        private String user_username;
        private String content;
        private String create_time;

        public int getFloor() {
            return floor;
        }

        public String getUser_head_icon() {
            return user_head_icon;
        }

        public String getUser_username() {
            return user_username;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
