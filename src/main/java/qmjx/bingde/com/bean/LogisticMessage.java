/*
 * Holds the code and one block of delivery data for a shipped prize; only parsing fills it.
 */
package qmjx.bingde.com.bean;

/**
 * Reply of TRANSPORT: the carrier and tracking number of a shipped prize.
 */
public class LogisticMessage {

    private int code;
    /**
     * Null if the reply has no data object, so read it with that in mind.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Four strings: carrier icon, carrier name, tracking number and a tracking link, each kept as
     * given.
     */
    public static class DataBean {

        private String transport_icon;
        private String transport_company;
        private String transport_order;
        private String transport_url;

        public String getTransport_icon() {
            return transport_icon;
        }

        public String getTransport_company() {
            return transport_company;
        }

        public String getTransport_order() {
            return transport_order;
        }

        public String getTransport_url() {
            return transport_url;
        }
    }
}
