package qmjx.bingde.com.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GUIDE: the launch images. DataBean is passed to GuideActivity as the "guideBean" extra.
 */
public class GuideBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable so that it can be put into an Intent; read back with getSerializableExtra.
     */
    public static class DataBean implements Serializable {

        private List<String> launchImgList;

        public List<String> getLaunchImgList() {
            return launchImgList;
        }
    }
}
