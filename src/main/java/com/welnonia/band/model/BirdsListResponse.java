/*
 * Gson model of the bird list call, read only through getters. The outer object carries success
 * and message, and the rows are nested two levels down, under data.listData.
 */
package com.welnonia.band.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bird list response: data.listData.rows holds one row per bird.
 */
public class BirdsListResponse {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null when the key is absent, so data, listData and rows each need a null check before use.
     */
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
        @SerializedName("listData")
        private ListData listData;

        public ListData getListData() {
            return listData;
        }
    }

    public static class ListData {

        @Expose
        @SerializedName("rows")
        private List<Rows> rows;

        /**
         * Returns null, not an empty list, when the "rows" key is missing.
         */
        public List<Rows> getRows() {
            return rows;
        }
    }

    /**
     * One bird. tagsCount is 0 when the key is missing.
     */
    public static class Rows {

        @Expose
        @SerializedName("uid")
        private String uid;

        @Expose
        @SerializedName("bird")
        private String bird;

        @Expose
        @SerializedName("village")
        private String village;

        /**
         * The key is spelled "dateObserverd", which is the name matched in the JSON.
         */
        @Expose
        @SerializedName("dateObserverd")
        private String dateObserverd;

        @Expose
        @SerializedName("updatedTime")
        private String updatedTime;

        @Expose
        @SerializedName("tagsCount")
        private int tagsCount;

        /**
         * Null when the row has no "tagsList" key.
         */
        @Expose
        @SerializedName("tagsList")
        private List<TagsList> tagsList;

        public String getUid() {
            return uid;
        }

        public String getBird() {
            return bird;
        }

        public String getVillage() {
            return village;
        }

        public String getDateObserverd() {
            return dateObserverd;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public int getTagsCount() {
            return tagsCount;
        }

        public List<TagsList> getTagsList() {
            return tagsList;
        }
    }

    public static class TagsList {

        @Expose
        @SerializedName("tagName")
        private String tagName;

        @Expose
        @SerializedName("attachments")
        private Attachments attachments;

        public String getTagName() {
            return tagName;
        }

        public Attachments getAttachments() {
            return attachments;
        }
    }
}
