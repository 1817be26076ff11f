/*
 * Holds the code and a list of message rows for either message list. Each row's news_type picks
 * whether goto_id or news_url is the field the row uses; the other is not needed for that row.
 */
package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of GETMESSAGES: the user's or the system's messages.
 */
public class MessageBean {

    private int code;
    /**
     * Null if the reply has no data array.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * news_type: 2 opens order goto_id (my messages), 1 opens news_url (system messages).
     */
    public static class DataBean {

        private int news_type;
        /**
         * Read only for news_type 2.
         */
        private int goto_id;
        /**
         * Read only for news_type 1.
         */
        private String news_url;
        private String classify_icon;
        private String news_head;
        private String news_content;
        /**
         * Kept as a long so a large timestamp parses without overflow.
         */
        private long create_time;
        private String news_img;

        public int getNews_type() {
            return news_type;
        }

        public int getGoto_id() {
            return goto_id;
        }

        public String getNews_url() {
            return news_url;
        }

        public String getClassify_icon() {
            return classify_icon;
        }

        public String getNews_head() {
            return news_head;
        }

        public String getNews_content() {
            return news_content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getNews_img() {
            return news_img;
        }
    }
}
