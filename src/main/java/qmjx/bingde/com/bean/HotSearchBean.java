/*
 * Holds the code and the list of hot search words; only parsing fills it.
 */
package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of HOTSEARCH: the hot search words.
 */
public class HotSearchBean {

    private int code;
    private List<HelpBean> help;

    public int getCode() {
        return code;
    }

    public List<HelpBean> getHelp() {
        return help;
    }

    public static class HelpBean {

        /**
         * The only field in each entry: the text of one word.
         */
        private String search_words;

        public String getSearch_words() {
            return search_words;
        }
    }
}
