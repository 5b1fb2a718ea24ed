package com.welnonia.band.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gender options under data.gender: each entry has a label to show and a value to send.
 */
public class GenderMaster {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("data")
    private Data data;

    public boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("gender")
        private ArrayList<Gender> gender;

        public ArrayList<Gender> getGender() {
            return gender;
        }
    }

    public static class Gender {

        @Expose
        @SerializedName("label")
        private String label;

        @Expose
        @SerializedName("value")
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        /**
         * Adapters that show items by toString show the label.
         */
        @Override
        public String toString() {
            return label;
        }
    }
}
