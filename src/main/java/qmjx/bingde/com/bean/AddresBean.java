/*
 * Holds the code and the address list that the address calls return. It has no setters, so only
 * deserialization fills it; its field names are the JSON keys Gson matches.
 */
package qmjx.bingde.com.bean;

import java.util.List;

/**
 * Reply of GETADDRESS, ADDADDRESS, DEFAULTADDRESS and DELETEADDRESS: the user's address list.
 */
public class AddresBean {

    private int code;
    private List<AddressBean> address;

    public int getCode() {
        return code;
    }

    public List<AddressBean> getAddress() {
        return address;
    }

    /**
     * One saved address; id identifies it to the address calls.
     */
    public static class AddressBean {

        private int id;
        private String address_name;
        private String address_phone;
        private String a_address;
        private String b_address;
        /**
         * The getter is named isIs_default because it is built from the field name.
         */
        private boolean is_default;

        public int getId() {
            return id;
        }

        public String getAddress_name() {
            return address_name;
        }

        public String getAddress_phone() {
            return address_phone;
        }

        public String getA_address() {
            return a_address;
        }

        public String getB_address() {
            return b_address;
        }

        public boolean isIs_default() {
            return is_default;
        }
    }
}
