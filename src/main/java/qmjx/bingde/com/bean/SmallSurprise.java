/*
 * Packs a success flag, a code and a list of ActivityInfoBean entries into an Android Parcel and
 * rebuilds them from one, so instances can be passed wherever Android takes a Parcelable. Writing
 * happens in writeToParcel and reading in the Parcel constructor reached through CREATOR; each
 * pair must list its values in the same order and types, because a Parcel carries no field names.
 * The list is written with writeTypedList and read back with
 * createTypedArrayList(ActivityInfoBean.CREATOR), which is why the nested class supplies its own
 * CREATOR. Unlike the other response beans it has no msg field.
 */
package qmjx.bingde.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * success, code and activity_info cross a Parcel. A null activity_info is rebuilt as null.
 */
public class SmallSurprise implements Parcelable {

    private boolean success;
    private int code;
    private List<ActivityInfoBean> activity_info;

    /**
     * This is the only declared constructor, and it reads in the same order writeToParcel writes:
     * a byte for success, then an int for code, then the activity_info list. Any nonzero byte
     * reads as true.
     */
    protected SmallSurprise(Parcel in) {
        success = in.readByte() != 0;
        code = in.readInt();
        // Uses the nested CREATOR, so each element is rebuilt by ActivityInfoBean's Parcel
        // constructor; the result is a new ArrayList, not the list object the writer held.
        activity_info = in.createTypedArrayList(ActivityInfoBean.CREATOR);
    }

    /**
     * Android finds this through the public static field named CREATOR when unmarshalling, so
     * renaming or removing it stops instances from being read back; newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Creator<SmallSurprise> CREATOR = new Creator<SmallSurprise>() {
        @Override
        public SmallSurprise createFromParcel(Parcel in) {
            return new SmallSurprise(in);
        }

        @Override
        public SmallSurprise[] newArray(int size) {
            return new SmallSurprise[size];
        }
    };

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ActivityInfoBean> getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(List<ActivityInfoBean> activity_info) {
        this.activity_info = activity_info;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written, which matches writeToParcel writing
        // only a byte, an int and the typed list.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a byte, 1 for true and 0 for false, which the constructor's !=
        // 0 test reverses.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(code);
        // writeTypedList calls each element's writeToParcel without recording a class name, so the
        // reader has to know the element type, which it does through ActivityInfoBean.CREATOR.
        dest.writeTypedList(activity_info);
    }


    @Override
    public String toString() {
        return "SmallSurprise{" +
                "success=" + success +
                ", code=" + code +
                ", activity_info=" + activity_info +
                '}';
    }

    /**
     * Every one of the nine fields crosses the Parcel.
     */
    public static class ActivityInfoBean implements Parcelable {

        private int d_id;
        private String d_name;
        private String d_icon;
        private int a_id;
        private int a_user_num;
        private int a_overall_num;
        private int a_state;
        private int a_unit;
        private int a_s_sort;

        /**
         * Reads an int, two strings, then six ints, mirroring writeToParcel exactly; a new field
         * must be added at the same position in both methods, or every later value shifts, for
         * example a new int written before d_name but not read would land in d_name's place.
         */
        protected ActivityInfoBean(Parcel in) {
            d_id = in.readInt();
            d_name = in.readString();
            d_icon = in.readString();
            a_id = in.readInt();
            a_user_num = in.readInt();
            a_overall_num = in.readInt();
            a_state = in.readInt();
            a_unit = in.readInt();
            a_s_sort = in.readInt();
        }

        /**
         * Used by the outer constructor's createTypedArrayList to rebuild each list element; its
         * newArray returns an array of nulls.
         */
        public static final Creator<ActivityInfoBean> CREATOR = new Creator<ActivityInfoBean>() {
            @Override
            public ActivityInfoBean createFromParcel(Parcel in) {
                return new ActivityInfoBean(in);
            }

            @Override
            public ActivityInfoBean[] newArray(int size) {
                return new ActivityInfoBean[size];
            }
        };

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

        public String getD_icon() {
            return d_icon;
        }

        public void setD_icon(String d_icon) {
            this.d_icon = d_icon;
        }

        public int getA_id() {
            return a_id;
        }

        public void setA_id(int a_id) {
            this.a_id = a_id;
        }

        public int getA_user_num() {
            return a_user_num;
        }

        public void setA_user_num(int a_user_num) {
            this.a_user_num = a_user_num;
        }

        public int getA_overall_num() {
            return a_overall_num;
        }

        public void setA_overall_num(int a_overall_num) {
            this.a_overall_num = a_overall_num;
        }

        public int getA_state() {
            return a_state;
        }

        public void setA_state(int a_state) {
            this.a_state = a_state;
        }

        public int getA_unit() {
            return a_unit;
        }

        public void setA_unit(int a_unit) {
            this.a_unit = a_unit;
        }

        public int getA_s_sort() {
            return a_s_sort;
        }

        public void setA_s_sort(int a_s_sort) {
            this.a_s_sort = a_s_sort;
        }

        @Override
        public String toString() {
            return "ActivityInfoBean{" +
                    "d_id=" + d_id +
                    ", d_name='" + d_name + '\'' +
                    ", d_icon='" + d_icon + '\'' +
                    ", a_id=" + a_id +
                    ", a_user_num=" + a_user_num +
                    ", a_overall_num=" + a_overall_num +
                    ", a_state=" + a_state +
                    ", a_unit=" + a_unit +
                    ", a_s_sort=" + a_s_sort +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(d_id);
            // writeString accepts null and readString gives it back as null, so a null d_name or
            // d_icon survives the round trip.
            dest.writeString(d_name);
            dest.writeString(d_icon);
            dest.writeInt(a_id);
            dest.writeInt(a_user_num);
            dest.writeInt(a_overall_num);
            dest.writeInt(a_state);
            dest.writeInt(a_unit);
            dest.writeInt(a_s_sort);
        }
    }
}
