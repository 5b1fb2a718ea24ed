/*
 * Gson model of the save response; the caller checks isSuccess and reads data.uid as the saved
 * bird's uid.
 */
package com.welnonia.band.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of saving a bird or tag; data.uid is the bird's uid.
 */
public class SaveBirdResponse {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private Data data;

    /**
     * Named isSuccess, unlike the getSuccess of the other responses.
     */
    public boolean isSuccess() {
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
        @SerializedName("uid")
        private String uid;

        /**
         * Null when the response has no data or no uid.
         */
        public String getUid() {
            return uid;
        }
    }
}
