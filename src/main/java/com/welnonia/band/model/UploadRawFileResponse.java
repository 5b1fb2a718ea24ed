/*
 * Gson-mapped reply to a file upload: an overall success flag, a message and a list of per-file
 * results, each with its own success flag, name and uuid.
 */
package com.welnonia.band.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UploadRawFileResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    /**
     * Data here resolves to the nested class below, not the package's top-level Data.
     */
    @SerializedName("data")
    private ArrayList<Data> data;

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("success")
        private boolean success;

        @SerializedName("name")
        private String name;

        @SerializedName("uuid")
        private String uuid;

        public boolean getSuccess() {
            return success;
        }

        public String getName() {
            return name;
        }

        public String getUuid() {
            return uuid;
        }


    }
}
