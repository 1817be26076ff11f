/*
 * Holds a response of success, msg, code and a list of HelpBean entries, each with an int id and
 * three strings. Both classes only store and return values and format them in toString; nothing
 * orders, filters or deduplicates entries by hp_id, and unset references stay null.
 */
package qmjx.bingde.com.bean;

import java.util.List;

public class SupriseHelpBean {

    private boolean success;
    private String msg;
    private int code;
    /**
     * Null until setHelp runs; the list is stored and returned by reference, so the caller and
     * this object share it.
     */
    private List<HelpBean> help;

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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<HelpBean> getHelp() {
        return help;
    }

    public void setHelp(List<HelpBean> help) {
        this.help = help;
    }

    @Override
    public String toString() {
        return "SupriseHelpBean{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", help=" + help +
                '}';
    }

    /**
     * Static nested entry; hp_title, hp_sketch and hp_text are separate strings, and nothing here
     * derives one from another or limits their length.
     */
    public static class HelpBean {

        private int hp_id;
        private String hp_title;
        private String hp_sketch;
        private String hp_text;

        public int getHp_id() {
            return hp_id;
        }

        public void setHp_id(int hp_id) {
            this.hp_id = hp_id;
        }

        public String getHp_title() {
            return hp_title;
        }

        public void setHp_title(String hp_title) {
            this.hp_title = hp_title;
        }

        public String getHp_sketch() {
            return hp_sketch;
        }

        public void setHp_sketch(String hp_sketch) {
            this.hp_sketch = hp_sketch;
        }

        public String getHp_text() {
            return hp_text;
        }

        public void setHp_text(String hp_text) {
            this.hp_text = hp_text;
        }

        @Override
        public String toString() {
            return "HelpBean{" +
                    "hp_id=" + hp_id +
                    ", hp_title='" + hp_title + '\'' +
                    ", hp_sketch='" + hp_sketch + '\'' +
                    ", hp_text='" + hp_text + '\'' +
                    '}';
        }
    }
}
