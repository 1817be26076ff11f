/*
 * Parsed list of collected goods. Each entry has two ids, a small icon path, a name and a
 * whole-number unit price.
 */
package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of GOODSCOLLECTION: the goods the user has collected.
 */
public class SurpCollectionBean {

    private int code;
    /**
     * This is null, not empty, when the reply leaves out the list, so guard it before iterating.
     */
    private List<CollectionBean> collection;

    public int getCode() {
        return code;
    }

    public List<CollectionBean> getCollection() {
        return collection;
    }

    public static class CollectionBean {

        private int a_id;
        private int d_id;
        private String icon_min;
        private String name;
        /**
         * The price is an int, so it can only hold whole amounts.
         */
        private int unit_price;

        public int getA_id() {
            return a_id;
        }

        public int getD_id() {
            return d_id;
        }

        public String getIcon_min() {
            return icon_min;
        }

        public String getName() {
            return name;
        }

        public int getUnit_price() {
            return unit_price;
        }
    }
}
