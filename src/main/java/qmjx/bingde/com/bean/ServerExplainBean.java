package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of SERVEREXPLAIN: the service notes shown on the goods detail screen.
 */
public class ServerExplainBean {

    private int code;
    private String msg;
    private List<ServeContentBean> serve_content;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ServeContentBean> getServe_content() {
        return serve_content;
    }

    public static class ServeContentBean {

        private String sc_title;

        public String getSc_title() {
            return sc_title;
        }
    }
}
