/*
 * Maps the JSON reply for one bird record through Gson: an envelope with a success flag, a message
 * and a Data body. Data holds the observation (bird, date, location and address parts, status),
 * species fields, binding details, a list of TagsList entries for each tag or ring, file
 * Attachments and an Image pair of references. Gson fills fields by reflection using each
 * @SerializedName key, so a Java name may differ from its key, as stateId does. Every class here
 * implements Serializable, so the graph can go through Java serialization, such as an Intent
 * extra, as long as each referenced object is serializable too.
 */
package com.welnonia.band.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BirdInfoResponse implements Serializable {

    /**
     * A missing "success" key leaves the primitive false, so an empty body reads as failure.
     */
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null when "data" is absent or null, so getData() needs a check before use.
     */
    @Expose
    @SerializedName("data")
    private Data data;


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    public static class Data implements Serializable {

        @Expose
        @SerializedName("uid")
        private String uid;

        @Expose
        @SerializedName("bird")
        private String bird;

        /**
         * The key is spelled "dateObserverd" and must match the JSON exactly; the date stays a raw
         * String.
         */
        @Expose
        @SerializedName("dateObserverd")
        private String dateObserverd;

        /**
         * A nested JSON object read into LocationPoint, kept apart from the text address below.
         */
        @Expose
        @SerializedName("location")
        private LocationPoint location;

        /**
         * locationAddress, village, district, state and landmark are independent Strings; nothing
         * here derives one from another.
         */
        @Expose
        @SerializedName("locationAddress")
        private String locationAddress;

        @Expose
        @SerializedName("village")
        private String village;

        @Expose
        @SerializedName("district")
        private String district;

        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("landmark")
        private String landmark;

        /**
         * Gson builds Data through its implicit no-argument constructor, so a missing "tagsList"
         * key keeps this empty list, while an explicit JSON null replaces it with null.
         */
        @Expose
        @SerializedName("tagsList")
        private List<TagsList> tagsList = new ArrayList<>();

        /**
         * status is a free String; no set of allowed values is enforced here.
         */
        @Expose
        @SerializedName("status")
        private String status;

        /**
         * Files attached to the record, grouped under the Attachments "files" list.
         */
        @SerializedName("attachments")
        private Attachments attachments;

        /**
         * From here birdNameUid, sntfcName, family and glbIucn have getters but no setters, so
         * only deserialization fills them.
         */
        @SerializedName("birdNameUid")
        private String birdNameUid;

        @SerializedName("sntfcName")
        private String sntfcName;

        @SerializedName("family")
        private String family;

        @SerializedName("glbIucn")
        private String glbIucn;

        /**
         * The JSON key "stateUid" lands in stateId, distinct from the "state" name String above.
         */
        @SerializedName("stateUid")
        private String stateId;

        /**
         * dateOfBinding and placeOfBinding are raw Strings with no parsing and no setters.
         */
        @SerializedName("dateOfBinding")
        private String dateOfBinding;

        @SerializedName("placeOfBinding")
        private String placeOfBinding;

        @SerializedName("addInfoUid")
        private String addInfoUid;
        /**
         * Original and thumbnail image references, read through getImage only.
         */
        @SerializedName("image")
        private Image image;

        /**
         * remarks has a getter only, like the other fields in this second group.
         */
        @SerializedName("remarks")
        private String remarks;

        public Image getImage() {
            return image;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getBird() {
            return bird;
        }

        public void setBird(String bird) {
            this.bird = bird;
        }

        public String getDateObserverd() {
            return dateObserverd;
        }

        public void setDateObserverd(String dateObserverd) {
            this.dateObserverd = dateObserverd;
        }

        public LocationPoint getLocation() {
            return location;
        }

        public void setLocation(LocationPoint location) {
            this.location = location;
        }

        public String getLocationAddress() {
            return locationAddress;
        }

        public void setLocationAddress(String locationAddress) {
            this.locationAddress = locationAddress;
        }

        public String getVillage() {
            return village;
        }

        public void setVillage(String village) {
            this.village = village;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getLandmark() {
            return landmark;
        }

        public void setLandmark(String landmark) {
            this.landmark = landmark;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it change this record.
         */
        public List<TagsList> getTagsList() {
            return tagsList;
        }

        /**
         * Stores the given reference as is, so passing null drops the empty-list default.
         */
        public void setTagsList(List<TagsList> tagsList) {
            this.tagsList = tagsList;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Files for the whole record; each TagsList entry carries its own attachments as well.
         */
        public Attachments getAttachments() {
            return attachments;
        }

        public void setAttachments(Attachments attachments) {
            this.attachments = attachments;
        }

        public String getBirdNameUid() {
            return birdNameUid;
        }

        public String getSntfcName() {
            return sntfcName;
        }

        public String getFamily() {
            return family;
        }

        public String getGlbIucn() {
            return glbIucn;
        }

        public String getStateId() {
            return stateId;
        }

        public String getAddInfoUid() {
            return addInfoUid;
        }

        public String getDateOfBinding() {
            return dateOfBinding;
        }

        public String getPlaceOfBinding() {
            return placeOfBinding;
        }


        public String getRemarks() {
            return remarks;
        }
    }

    /**
     * One tag or ring on the bird. Every field except attachments is a String, so positions,
     * colours and ring numbers arrive as text with no parsing here.
     */
    public static class TagsList implements Serializable {

        @Expose
        @SerializedName("uid")
        private String uid;

        @Expose
        @SerializedName("tagName")
        private String tagName;

        /**
         * position and birdTagPosition come from two separate keys and are stored independently.
         */
        @Expose
        @SerializedName("position")
        private String position;

        @Expose
        @SerializedName("tagColor")
        private String tagColor;

        @Expose
        @SerializedName("birdTagPosition")
        private String birdTagPosition;

        /**
         * inscriptionColour is spelled differently from tagColor; each must match its JSON key
         * exactly.
         */
        @Expose
        @SerializedName("inscriptionColour")
        private String inscriptionColour;

        @Expose
        @SerializedName("metalRing")
        private String metalRing;

        @Expose
        @SerializedName("inscriptionDetails")
        private String inscriptionDetails;

        @Expose
        @SerializedName("additionalDetails")
        private String additionalDetails;

        @Expose
        @SerializedName("deviceDescription")
        private String deviceDescription;

        @Expose
        @SerializedName("inscriptionDevice")
        private String inscriptionDevice;

        @Expose
        @SerializedName("inscriptionText")
        private String inscriptionText;

        @Expose
        @SerializedName("ringNumber")
        private String ringNumber;

        @Expose
        @SerializedName("addDetailsMetal")
        private String addDetailsMetal;

        /**
         * The key keeps its underscore, and so do the field and its accessors getImage_path and
         * setImage_path.
         */
        @Expose
        @SerializedName("image_path")
        private String image_path;

        public Attachments getAttachments() {
            return attachments;
        }

        public void setAttachments(Attachments attachments) {
            this.attachments = attachments;
        }

        @SerializedName("attachments")
        private Attachments attachments;


        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getTagColor() {
            return tagColor;
        }

        public void setTagColor(String tagColor) {
            this.tagColor = tagColor;
        }

        public String getInscriptionColour() {
            return inscriptionColour;
        }

        public void setInscriptionColour(String inscriptionColour) {
            this.inscriptionColour = inscriptionColour;
        }

        public String getMetalRing() {
            return metalRing;
        }

        public void setMetalRing(String metalRing) {
            this.metalRing = metalRing;
        }

        public String getInscriptionDetails() {
            return inscriptionDetails;
        }

        public void setInscriptionDetails(String inscriptionDetails) {
            this.inscriptionDetails = inscriptionDetails;
        }

        public String getAdditionalDetails() {
            return additionalDetails;
        }

        public void setAdditionalDetails(String additionalDetails) {
            this.additionalDetails = additionalDetails;
        }

        public String getDeviceDescription() {
            return deviceDescription;
        }

        public void setDeviceDescription(String deviceDescription) {
            this.deviceDescription = deviceDescription;
        }

        public String getInscriptionDevice() {
            return inscriptionDevice;
        }

        public void setInscriptionDevice(String inscriptionDevice) {
            this.inscriptionDevice = inscriptionDevice;
        }

        public String getInscriptionText() {
            return inscriptionText;
        }

        public void setInscriptionText(String inscriptionText) {
            this.inscriptionText = inscriptionText;
        }

        public String getRingNumber() {
            return ringNumber;
        }

        public void setRingNumber(String ringNumber) {
            this.ringNumber = ringNumber;
        }

        public String getAddDetailsMetal() {
            return addDetailsMetal;
        }

        public void setAddDetailsMetal(String addDetailsMetal) {
            this.addDetailsMetal = addDetailsMetal;
        }

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public String getBirdTagPosition() {
            return birdTagPosition;
        }

        public void setBirdTagPosition(String birdTagPosition) {
            this.birdTagPosition = birdTagPosition;
        }

    }


    /**
     * Two image references read from "original" and "thumbnail"; either is null when its key is
     * absent.
     */
    public static class Image implements Serializable {

        @Expose
        @SerializedName("original")
        private String original;

        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

}
