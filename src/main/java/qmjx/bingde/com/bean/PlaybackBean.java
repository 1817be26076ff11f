/*
 * Parsed reply of a playback lookup. It holds an outcome code and one nested record with the
 * video's host, file name and period number.
 */
package qmjx.bingde.com.bean;

/**
 * Reply of SELECTPLAYBACK: the recorded draw video of a period (domainname + filename).
 */
public class PlaybackBean {

    private int code;
    /**
     * Null when the reply has no data object, so check it before reading the record.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String domainname;
        private String filename;
        private int issue;

        public String getDomainname() {
            return domainname;
        }

        public String getFilename() {
            return filename;
        }

        public int getIssue() {
            return issue;
        }
    }
}
