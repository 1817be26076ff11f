/*
 * Parsed payment-order reply. Its nested record carries the strings for a WeChat payment request,
 * and timestamp is a String too, so every value passes through exactly as the server wrote it.
 */
package qmjx.bingde.com.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of WXPAY: the fields of the WeChat PayReq.
 */
public class WxPayOrderInfo {

    private int code;
    private String msg;
    /**
     * This is null when the reply has no data object, so check the code before reading it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The key "package" is a Java keyword, so it is held in packageX.
     */
    public static class DataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Without this mapping, Gson would look for a key named packageX. The value sent as
         * "package" would then be left null.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
