package com.welnonia.band.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login response. It is also kept as a JSON string in the preferences (DataManager), so it must
 * stay plain Gson fields.
 */
public class LoginResposne {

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
        @SerializedName("email")
        private String email;

        @Expose
        @SerializedName("token")
        private String token;

        public String getEmail() {
            return email;
        }

        public String getToken() {
            return token;
        }
    }
}
