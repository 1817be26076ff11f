package qmjx.bingde.com.bean;

/**
 * Reply of SHOWPOPUP: code plus one pop-up entry in data.
 */
public class ActivityBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * type picks what the pop-up opens (1/2/3); with type 3, content holds an integer as text.
     */
    public static class DataBean {

        private String img_url;
        private int type;
        private String url;
        private String content;

        public String getImg_url() {
            return img_url;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
