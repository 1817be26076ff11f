/*
 * Carries a response made of status fields, a total bonus, several invitation strings and a list
 * of UserInvitationBean rows, each row holding a user name, a creation time and a bonus. The class
 * only stores and returns values: no setter checks its input, and no code relates all_party_bonus
 * to the sum of the rows' party_bonus values. Unset strings and the list stay null, numbers stay 0
 * and success stays false until a setter runs.
 */
package qmjx.bingde.com.bean;

import java.util.List;

public class LinkBean {

    private boolean success;
    private int all_party_bonus;
    private String invitation_text;
    private String invitation_content;
    /**
     * The name inviation_icon is used in the field, getter, setter and toString label alike, so
     * code that reaches this value by name must use that exact spelling, and renaming one of them
     * means renaming all.
     */
    private String inviation_icon;
    private String invitation_url;
    private String invitation_code;
    private String msg;
    private int code;
    /**
     * setUser_invitation stores the caller's list reference without copying, and
     * getUser_invitation returns that same reference, so changes made through either side are
     * visible to both.
     */
    private List<UserInvitationBean> user_invitation;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getAll_party_bonus() {
        return all_party_bonus;
    }

    public void setAll_party_bonus(int all_party_bonus) {
        this.all_party_bonus = all_party_bonus;
    }

    public String getInvitation_text() {
        return invitation_text;
    }

    public void setInvitation_text(String invitation_text) {
        this.invitation_text = invitation_text;
    }

    public String getInvitation_content() {
        return invitation_content;
    }

    public void setInvitation_content(String invitation_content) {
        this.invitation_content = invitation_content;
    }

    public String getInviation_icon() {
        return inviation_icon;
    }

    public void setInviation_icon(String inviation_icon) {
        this.inviation_icon = inviation_icon;
    }

    public String getInvitation_url() {
        return invitation_url;
    }

    public void setInvitation_url(String invitation_url) {
        this.invitation_url = invitation_url;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<UserInvitationBean> getUser_invitation() {
        return user_invitation;
    }

    public void setUser_invitation(List<UserInvitationBean> user_invitation) {
        this.user_invitation = user_invitation;
    }

    @Override
    public String toString() {
        // Prints every field, and each row through UserInvitationBean.toString; a null string
        // shows as the word null inside its quotes, for example invitation_code='null'.
        return "LinkBean{" +
                "success=" + success +
                ", all_party_bonus=" + all_party_bonus +
                ", invitation_text='" + invitation_text + '\'' +
                ", invitation_content='" + invitation_content + '\'' +
                ", inviation_icon='" + inviation_icon + '\'' +
                ", invitation_url='" + invitation_url + '\'' +
                ", invitation_code='" + invitation_code + '\'' +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", user_invitation=" + user_invitation +
                '}';
    }


    /**
     * Static nested row type; create_time is a long and party_bonus an int, and neither is
     * range-checked, so a negative bonus is stored exactly as given.
     */
    public static class UserInvitationBean {
        private String party_user_name;
        private long create_time;
        private int party_bonus;

        public String getParty_user_name() {
            return party_user_name;
        }

        public void setParty_user_name(String party_user_name) {
            this.party_user_name = party_user_name;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public int getParty_bonus() {
            return party_bonus;
        }

        public void setParty_bonus(int party_bonus) {
            this.party_bonus = party_bonus;
        }

        @Override
        public String toString() {
            return "UserInvitationBean{" +
                    "party_user_name='" + party_user_name + '\'' +
                    ", create_time=" + create_time +
                    ", party_bonus=" + party_bonus +
                    '}';
        }
    }
}
