/*
 * Holds the reply of the user additional-info request: a success flag plus a nested Data object
 * carrying the user's login, phones, email, name, gender, profession, picture and address. Gson's
 * SerializedName annotations bind each JSON key to a field, so a Java name can differ from its
 * key. Values are set only by deserialization, and there are getters but no setters.
 */
package com.welnonia.band.model;

import com.google.gson.annotations.SerializedName;

public class UserDetails {
    /**
     * Stays null when the reply has no "data" key, and getData then returns null.
     */
    @SerializedName("data")
    private Data data;
    /**
     * A primitive, so a missing "success" key leaves it false rather than null.
     */
    @SerializedName("success")
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    /**
     * Apart from the picture, every value arrives as a raw String, including codes and pincode, so
     * nothing is parsed or validated here.
     */
    public static class Data {
        @SerializedName("loginId")
        private String loginId;
        /**
         * Each phone number comes with separate _isd and _code strings, and combining them is left
         * to callers.
         */
        @SerializedName("alternatePhone_isd")
        private String alternatePhone_isd;
        @SerializedName("alternatePhone_code")
        private String alternatePhone_code;
        @SerializedName("phone")
        private String phone;
        @SerializedName("phone_isd")
        private String phone_isd;
        @SerializedName("phone_code")
        private String phone_code;
        @SerializedName("alternatePhone")
        private String alternatePhone;
        @SerializedName("email")
        private String email;
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("gender")
        private String gender;
        /**
         * Kept alongside gender, so a reply can carry both a label and a code.
         */
        @SerializedName("gender_code")
        private String gender_code;
        @SerializedName("uid")
        private String uid;
        /**
         * The JSON key is "pic", but its value is parsed into an Attachments object rather than a
         * string.
         */
        @SerializedName("pic")
        private Attachments attachments;
        @SerializedName("profession")
        private String profession;
        @SerializedName("street")
        private String street;
        @SerializedName("houseNo")
        private String houseNo;
        @SerializedName("city")
        private String city;
        @SerializedName("pincode")
        private String pincode;

        public String getPincode() {
            return pincode;
        }

        public String getCity() {
            return city;
        }

        public String getStreet() {
            return street;
        }

        public String getHouseNo() {
            return houseNo;
        }

        public String getProfession() {
            return profession;
        }

        public String getUid() {
            return uid;
        }

        public String getGender() {
            return gender;
        }

        public String getGender_code() {
            return gender_code;
        }

        public String getLoginId() {
            return loginId;
        }

        public String getAlternatePhone_isd() {
            return alternatePhone_isd;
        }

        public String getAlternatePhone_code() {
            return alternatePhone_code;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhone_isd() {
            return phone_isd;
        }

        public String getPhone_code() {
            return phone_code;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getAlternatePhone() {
            return alternatePhone;
        }

        public Attachments getAttachments() {
            return attachments;
        }
    }
}
