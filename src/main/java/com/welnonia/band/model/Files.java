/*
 * Gson-mapped description of one stored file: source references for the original and the
 * thumbnail, a nested Thumbnail record and metadata such as uuid, userId, type, size and date, all
 * kept as Strings. A deleted flag and three setters let code mark entries or build them alongside
 * deserialized ones; Attachments groups these in a list.
 */
package com.welnonia.band.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Files implements Serializable {

    private boolean deleted;

    @SerializedName("originalSrc")
    private String originalSrc;

    @SerializedName("thumbnailSrc")
    private String thumbnailSrc;


    /**
     * thumbnail is a nested object of metadata, separate from the thumbnailSrc String above.
     */
    @SerializedName("thumbnail")
    private Thumbnail thumbnail;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("userId")
    private String userId;

    @SerializedName("type")
    private String type;

    /**
     * size arrives as a String; nothing here parses it into a number.
     */
    @SerializedName("size")
    private String size;

    @SerializedName("rowId")
    private String rowId;

    @SerializedName("name")
    private String name;

    @SerializedName("date")
    private String date;

    @SerializedName("dataset")
    private String dataset;

    @SerializedName("client")
    private String client;

    /**
     * Only uuid, name and originalSrc have setters; the other metadata, apart from deleted, comes
     * only from deserialization.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalSrc(String originalSrc) {
        this.originalSrc = originalSrc;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailSrc() {
        return thumbnailSrc;
    }

    public String getOriginalSrc() {
        return originalSrc;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public String getRowId() {
        return rowId;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getDataset() {
        return dataset;
    }

    public String getClient() {
        return client;
    }

    /**
     * getDeleted and isDeleted both return the same field.
     */
    public boolean getDeleted() {
        return deleted;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }


    /**
     * Thumbnail repeats the parent's metadata keys without the source references, and every field
     * is read-only.
     */
    public static class Thumbnail implements Serializable {

        @SerializedName("uuid")
        private String uuid;

        @SerializedName("userId")
        private String userId;

        @SerializedName("type")
        private String type;

        @SerializedName("size")
        private String size;

        @SerializedName("rowId")
        private String rowId;

        @SerializedName("name")
        private String name;

        @SerializedName("date")
        private String date;

        @SerializedName("dataset")
        private String dataset;

        @SerializedName("client")
        private String client;

        public String getUuid() {
            return uuid;
        }

        public String getUserId() {
            return userId;
        }

        public String getType() {
            return type;
        }

        public String getSize() {
            return size;
        }

        public String getRowId() {
            return rowId;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getDataset() {
            return dataset;
        }

        public String getClient() {
            return client;
        }
    }
}
