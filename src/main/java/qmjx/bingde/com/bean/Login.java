/*
 * Holds the reply of the login and bind-phone calls. code decides which part a caller reads: login
 * on success, or one of the two third-party info beans when a phone still has to be bound. The two
 * info beans are Parcelable so they can travel in an Intent: each writes its three strings in
 * field order, and its Parcel constructor reads them back in that same order through CREATOR. Both
 * beans have only getters, so any change a caller needs means building a new instance.
 */
package qmjx.bingde.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of LOGIN and BINDPHONE. On 200 login holds the session; on 210 (no phone bound yet) the
 * third-party user info comes back in wechat_userinfo or qq_userinfo.
 */
public class Login {

    /**
     * Only the part that matches code is expected; the others stay null.
     */
    private int code;
    private String msg;
    /**
     * Null unless code says login succeeded.
     */
    private LoginBean login;
    private WechatUserinfoBean wechat_userinfo;
    private QqUserinfoBean qq_userinfo;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public LoginBean getLogin() {
        return login;
    }

    public WechatUserinfoBean getWechat_userinfo() {
        return wechat_userinfo;
    }

    public QqUserinfoBean getQq_userinfo() {
        return qq_userinfo;
    }

    public static class LoginBean {

        private int u_id;
        private String u_name;
        /**
         * The session key returned with the user id and name.
         */
        private String authkey;

        public int getU_id() {
            return u_id;
        }

        public String getU_name() {
            return u_name;
        }

        public String getAuthkey() {
            return authkey;
        }
    }

    /**
     * Passed to BandPhoneActivity as an extra, then sent back as JSON (fastjson, through the
     * getters) in BINDPHONE's wechat_userinfo field.
     */
    public static class WechatUserinfoBean implements Parcelable {

        private String openid;
        private String nickname;
        private String headimgurl;

        /**
         * Empty constructor, so an instance can be built outside parsing and unparcelling.
         */
        public WechatUserinfoBean() {
        }

        /**
         * Reads openid, nickname, headimgurl, which is the exact order writeToParcel uses.
         */
        protected WechatUserinfoBean(Parcel in) {
            openid = in.readString();
            nickname = in.readString();
            headimgurl = in.readString();
        }

        /**
         * Android finds this public static CREATOR field to rebuild the bean from a Parcel.
         */
        public static final Creator<WechatUserinfoBean> CREATOR = new Creator<WechatUserinfoBean>() {
            @Override
            public WechatUserinfoBean createFromParcel(Parcel in) {
                return new WechatUserinfoBean(in);
            }

            @Override
            public WechatUserinfoBean[] newArray(int size) {
                return new WechatUserinfoBean[size];
            }
        };

        /**
         * The fastjson keys come from these getter names, so renaming a getter renames the key
         * sent to BINDPHONE.
         */
        public String getOpenid() {
            return openid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        @Override
        public int describeContents() {
            // 0 means the bean carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must keep the order the Parcel constructor reads; a swap would exchange nickname and
            // headimgurl.
            dest.writeString(openid);
            dest.writeString(nickname);
            dest.writeString(headimgurl);
        }
    }

    /**
     * Passed to BandPhoneActivity as an extra, then sent back as JSON (fastjson, through the
     * getters) in BINDPHONE's qq_userinfo field.
     */
    public static class QqUserinfoBean implements Parcelable {

        private String openid;
        private String nickname;
        private String figureurl_qq_2;

        public QqUserinfoBean() {
        }

        /**
         * Reads openid, nickname, figureurl_qq_2 in the order writeToParcel writes them.
         */
        protected QqUserinfoBean(Parcel in) {
            openid = in.readString();
            nickname = in.readString();
            figureurl_qq_2 = in.readString();
        }

        /**
         * Android uses this CREATOR to rebuild QqUserinfoBean from a Parcel.
         */
        public static final Creator<QqUserinfoBean> CREATOR = new Creator<QqUserinfoBean>() {
            @Override
            public QqUserinfoBean createFromParcel(Parcel in) {
                return new QqUserinfoBean(in);
            }

            @Override
            public QqUserinfoBean[] newArray(int size) {
                return new QqUserinfoBean[size];
            }
        };

        public String getOpenid() {
            return openid;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Through fastjson this getter becomes the key figureurl_qq_2, matching the field name.
         */
        public String getFigureurl_qq_2() {
            return figureurl_qq_2;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor; keep both in step.
            dest.writeString(openid);
            dest.writeString(nickname);
            dest.writeString(figureurl_qq_2);
        }
    }
}
