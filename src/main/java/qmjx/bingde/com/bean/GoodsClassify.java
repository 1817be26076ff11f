/*
 * Holds one response made of a success flag, a message and a code, plus four parts: an
 * instructions block of plain strings and lists of categories, index_sowing entries and index_horn
 * entries. Each nested class is a field-for-field bean with getters, setters and a toString that
 * prints every field. Setters store the given reference as is, so a list passed to setCate stays
 * shared with the caller, and later changes to it show through getCate.
 */
package qmjx.bingde.com.bean;

import java.util.List;

public class GoodsClassify {

    /**
     * Unset fields keep Java defaults: success is false, code is 0, and every reference, lists
     * included, is null, so callers must null-check lists before iterating.
     */
    private boolean success;
    private String msg;
    private InstructionsBean instructions;
    /**
     * code is an int, so a missing value and a real 0 look the same here.
     */
    private int code;
    private List<CateBean> cate;
    private List<IndexSowingBean> index_sowing;
    /**
     * index_horn keeps entries in the order they were set; this class neither sorts nor removes
     * duplicates.
     */
    private List<IndexHornBean> index_horn;

    /**
     * success and code are stored independently; nothing here derives one from the other, so a
     * true success can sit beside any code.
     */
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

    public InstructionsBean getInstructions() {
        return instructions;
    }

    public void setInstructions(InstructionsBean instructions) {
        this.instructions = instructions;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, not a copy, so removing items from the result changes this
     * object's category list.
     */
    public List<CateBean> getCate() {
        return cate;
    }

    public void setCate(List<CateBean> cate) {
        this.cate = cate;
    }

    public List<IndexSowingBean> getIndex_sowing() {
        return index_sowing;
    }

    public void setIndex_sowing(List<IndexSowingBean> index_sowing) {
        this.index_sowing = index_sowing;
    }

    public List<IndexHornBean> getIndex_horn() {
        return index_horn;
    }

    public void setIndex_horn(List<IndexHornBean> index_horn) {
        this.index_horn = index_horn;
    }

    /**
     * Nested parts print through their own toString. A null list prints "null" and an empty one
     * "[]", which tells an absent part from an empty one in output.
     */
    @Override
    public String toString() {
        return "GoodsClassify{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                ", instructions=" + instructions +
                ", code=" + code +
                ", cate=" + cate +
                ", index_sowing=" + index_sowing +
                ", index_horn=" + index_horn +
                '}';
    }

    /**
     * Every field here is a String, including the version and download entries, with no parsing or
     * validation.
     */
    public static class InstructionsBean {

        private String user_protocol;
        private String about_us;
        private String contact_qq;
        private String contact_phone;
        private String contact_wechat;
        private String contact_sina;
        /**
         * The versions are text, so comparing "1.10" and "1.9" as strings puts "1.10" first.
         */
        private String android_version;
        private String ios_version;
        /**
         * The download entries are unchecked strings; nothing here validates them as links.
         */
        private String android_download;
        private String ios_download;
        private String default_pay;

        public String getUser_protocol() {
            return user_protocol;
        }

        public void setUser_protocol(String user_protocol) {
            this.user_protocol = user_protocol;
        }

        public String getAbout_us() {
            return about_us;
        }

        public void setAbout_us(String about_us) {
            this.about_us = about_us;
        }

        public String getContact_qq() {
            return contact_qq;
        }

        public void setContact_qq(String contact_qq) {
            this.contact_qq = contact_qq;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public String getContact_wechat() {
            return contact_wechat;
        }

        public void setContact_wechat(String contact_wechat) {
            this.contact_wechat = contact_wechat;
        }

        public String getContact_sina() {
            return contact_sina;
        }

        public void setContact_sina(String contact_sina) {
            this.contact_sina = contact_sina;
        }

        public String getAndroid_version() {
            return android_version;
        }

        public void setAndroid_version(String android_version) {
            this.android_version = android_version;
        }

        public String getIos_version() {
            return ios_version;
        }

        public void setIos_version(String ios_version) {
            this.ios_version = ios_version;
        }

        public String getAndroid_download() {
            return android_download;
        }

        public void setAndroid_download(String android_download) {
            this.android_download = android_download;
        }

        public String getIos_download() {
            return ios_download;
        }

        public void setIos_download(String ios_download) {
            this.ios_download = ios_download;
        }

        public String getDefault_pay() {
            return default_pay;
        }

        public void setDefault_pay(String default_pay) {
            this.default_pay = default_pay;
        }

        /**
         * Strings are printed inside single quotes, so an empty value shows as '' and a null one
         * as 'null'.
         */
        @Override
        public String toString() {
            return "InstructionsBean{" +
                    "user_protocol='" + user_protocol + '\'' +
                    ", about_us='" + about_us + '\'' +
                    ", contact_qq='" + contact_qq + '\'' +
                    ", contact_phone='" + contact_phone + '\'' +
                    ", contact_wechat='" + contact_wechat + '\'' +
                    ", contact_sina='" + contact_sina + '\'' +
                    ", android_version='" + android_version + '\'' +
                    ", ios_version='" + ios_version + '\'' +
                    ", android_download='" + android_download + '\'' +
                    ", ios_download='" + ios_download + '\'' +
                    ", default_pay='" + default_pay + '\'' +
                    '}';
        }
    }

    /**
     * A category pair of an int id and a name; c_id is 0 when unset.
     */
    public static class CateBean {

        private int c_id;
        private String c_name;

        public int getC_id() {
            return c_id;
        }

        public void setC_id(int c_id) {
            this.c_id = c_id;
        }

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        /**
         * With c_id 3 and c_name "Food" this prints CateBean{c_id=3, c_name='Food'}.
         */
        @Override
        public String toString() {
            return "CateBean{" +
                    "c_id=" + c_id +
                    ", c_name='" + c_name + '\'' +
                    '}';
        }
    }

    /**
     * Holds two int ids, iw_id and a_id, and two strings, iw_src and iw_url, each settable on its
     * own.
     */
    public static class IndexSowingBean {

        private int iw_id;
        private int a_id;
        /**
         * iw_src and iw_url are separate strings; nothing here requires either to be set or checks
         * their form.
         */
        private String iw_src;
        private String iw_url;

        public int getIw_id() {
            return iw_id;
        }

        public void setIw_id(int iw_id) {
            this.iw_id = iw_id;
        }

        public int getA_id() {
            return a_id;
        }

        public void setA_id(int a_id) {
            this.a_id = a_id;
        }

        public String getIw_src() {
            return iw_src;
        }

        public void setIw_src(String iw_src) {
            this.iw_src = iw_src;
        }

        public String getIw_url() {
            return iw_url;
        }

        public void setIw_url(String iw_url) {
            this.iw_url = iw_url;
        }

        /**
         * With iw_id 1, a_id 5 and both strings unset, this prints IndexSowingBean{iw_id=1,
         * a_id=5, iw_src='null', iw_url='null'}.
         */
        @Override
        public String toString() {
            return "IndexSowingBean{" +
                    "iw_id=" + iw_id +
                    ", a_id=" + a_id +
                    ", iw_src='" + iw_src + '\'' +
                    ", iw_url='" + iw_url + '\'' +
                    '}';
        }
    }

    /**
     * Holds three int ids (ih_id, u_id and d_id), the names u_name and d_name, a head_icon string,
     * and text split into head_news, middle_news and tail_news.
     */
    public static class IndexHornBean {

        private int ih_id;
        private int u_id;
        private String u_name;
        private int d_id;
        private String d_name;
        /**
         * The three news parts are stored separately. Joining them in order is left to whoever
         * reads them, and any of them may be null.
         */
        private String head_news;
        private String middle_news;
        private String tail_news;
        private String head_icon;

        public int getIh_id() {
            return ih_id;
        }

        public void setIh_id(int ih_id) {
            this.ih_id = ih_id;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public int getD_id() {
            return d_id;
        }

        public void setD_id(int d_id) {
            this.d_id = d_id;
        }

        public String getD_name() {
            return d_name;
        }

        public void setD_name(String d_name) {
            this.d_name = d_name;
        }

        public String getHead_news() {
            return head_news;
        }

        public void setHead_news(String head_news) {
            this.head_news = head_news;
        }

        public String getMiddle_news() {
            return middle_news;
        }

        public void setMiddle_news(String middle_news) {
            this.middle_news = middle_news;
        }

        public String getTail_news() {
            return tail_news;
        }

        public void setTail_news(String tail_news) {
            this.tail_news = tail_news;
        }

        public String getHead_icon() {
            return head_icon;
        }

        public void setHead_icon(String head_icon) {
            this.head_icon = head_icon;
        }

        /**
         * Prints all nine fields in declaration order, with ids unquoted and strings quoted.
         */
        @Override
        public String toString() {
            return "IndexHornBean{" +
                    "ih_id=" + ih_id +
                    ", u_id=" + u_id +
                    ", u_name='" + u_name + '\'' +
                    ", d_id=" + d_id +
                    ", d_name='" + d_name + '\'' +
                    ", head_news='" + head_news + '\'' +
                    ", middle_news='" + middle_news + '\'' +
                    ", tail_news='" + tail_news + '\'' +
                    ", head_icon='" + head_icon + '\'' +
                    '}';
        }
    }
}
