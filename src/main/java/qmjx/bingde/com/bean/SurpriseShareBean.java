/*
 * Parsed invitation list. It holds a code, a message and one entry per invited user with their id,
 * avatar path, name and two whole-number totals.
 */
package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of INVITATIONLIST: the users this user invited, with their totals.
 */
public class SurpriseShareBean {

    private int code;
    private String msg;
    /**
     * This is null when the reply has no list, so guard it before iterating.
     */
    private List<InvitationListBean> invitation_list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<InvitationListBean> getInvitation_list() {
        return invitation_list;
    }

    public static class InvitationListBean {

        private int u_id;
        private String head_icon;
        private String user_name;
        /**
         * all_num and all_bonus are per-user totals and stay 0 when absent.
         */
        private int all_num;
        private int all_bonus;

        public int getU_id() {
            return u_id;
        }

        public String getHead_icon() {
            return head_icon;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getAll_num() {
            return all_num;
        }

        public int getAll_bonus() {
            return all_bonus;
        }
    }
}
