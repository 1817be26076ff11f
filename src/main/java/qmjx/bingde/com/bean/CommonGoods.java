/*
 * Holds the code and the goods rows for a page. DealBean can be passed between screens because it
 * implements Parcelable: writeToParcel writes its six fields, and the Parcel constructor reads
 * them back in the same order through CREATOR. Any field added must be written and read at the
 * same point in both methods, or every later value will shift.
 */
package qmjx.bingde.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of GOODS: the goods list of a page. Each DealBean is passed on as the "goods" extra.
 */
public class CommonGoods {

    private int code;
    private List<DealBean> deal;

    public int getCode() {
        return code;
    }

    public List<DealBean> getDeal() {
        return deal;
    }

    /**
     * Parcelable because it travels as an Intent extra; all six fields cross the Parcel.
     */
    public static class DealBean implements Parcelable {

        private int a_id;
        private String d_name;
        private String d_icon;
        private int a_user_num;
        private int a_overall_num;
        private int a_unit;

        /**
         * A plain constructor for code that builds an empty row before its fields are filled.
         */
        public DealBean() {
        }

        /**
         * Reads in the order writeToParcel writes.
         */
        protected DealBean(Parcel in) {
            // Must mirror writeToParcel: int, string, string, int, int, int. Swapping two reads
            // would put, for example, a_user_num into a_id.
            a_id = in.readInt();
            d_name = in.readString();
            d_icon = in.readString();
            a_user_num = in.readInt();
            a_overall_num = in.readInt();
            a_unit = in.readInt();
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild DealBean from a
         * Parcel.
         */
        public static final Creator<DealBean> CREATOR = new Creator<DealBean>() {
            @Override
            public DealBean createFromParcel(Parcel in) {
                return new DealBean(in);
            }

            @Override
            public DealBean[] newArray(int size) {
                // Used when an array of DealBean is unparcelled; its slots start as null.
                return new DealBean[size];
            }
        };

        public int getA_id() {
            return a_id;
        }

        public String getD_name() {
            return d_name;
        }

        public String getD_icon() {
            return d_icon;
        }

        public int getA_user_num() {
            return a_user_num;
        }

        public int getA_overall_num() {
            return a_overall_num;
        }

        public int getA_unit() {
            return a_unit;
        }

        @Override
        public int describeContents() {
            // 0 means the row carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must be written in the same order the Parcel constructor reads.
            dest.writeInt(a_id);
            dest.writeString(d_name);
            dest.writeString(d_icon);
            dest.writeInt(a_user_num);
            dest.writeInt(a_overall_num);
            dest.writeInt(a_unit);
        }
    }
}
