package com.welnonia.band.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain success/message response; on failure data.errors may name the field that was rejected.
 */
public class CommonResponse {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private Data data;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("errors")
        private Errors errors;

        public Errors getErrors() {
            return errors;
        }
    }

    /**
     * Each field holds the server's text for that field, or null when it had no error.
     */
    public static class Errors {

        @Expose
        @SerializedName("newpassword")
        private String newpassword;

        @Expose
        @SerializedName("oldpassword")
        private String oldpassword;

        @Expose
        @SerializedName("phone")
        private String phone;

        public String getNewpassword() {
            return newpassword;
        }

        public String getOldpassword() {
            return oldpassword;
        }

        public String getPhone() {
            return phone;
        }
    }
}
