/*
 * Holds the code, the server's total comment count and one page of comments for a post. No
 * setters, so values come only from parsing.
 */
package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of SEESPEECH: comments on a post. Its MessageBean is unrelated to the top-level MessageBean.
 */
public class CommentBean {

    private int code;
    /**
     * all_num is sent separately and is not derived from the size of message.
     */
    private int all_num;
    private List<MessageBean> message;

    public int getCode() {
        return code;
    }

    public int getAll_num() {
        return all_num;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {

        /**
         * ss_id is the key of a single comment.
         */
        private int ss_id;
        private String head_icon;
        private long create_time;
        private String user_name;
        private String speech;

        public int getSs_id() {
            return ss_id;
        }

        public String getHead_icon() {
            return head_icon;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getSpeech() {
            return speech;
        }
    }
}
