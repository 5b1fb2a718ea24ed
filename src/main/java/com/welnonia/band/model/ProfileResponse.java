/*
 * Maps a profile reply through Gson: a success flag and a Data record with the user's role,
 * per-category counts, contact details and a picture. The count and contact keys carry spaces or
 * capitals, so @SerializedName ties each to a Java field whose name can differ, such as "Device"
 * into DeviceRing. Every class implements Serializable so the reply can be passed as a whole.
 */
package com.welnonia.band.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileResponse implements Serializable {


    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * A missing "data" key leaves this null, and a missing "success" leaves the flag false.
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
    public Data getData() {
        return data;
    }
    public void setData(Data data) {
        this.data = data;
    }



    public static class Data implements Serializable {
        @SerializedName("role")
        private Role role;

        @Expose
        @SerializedName("Total Birds")
        private int TotalBirds;
        /**
         * The key "Colour Tag" fills ColourTagRing, and "Device" below fills DeviceRing.
         */
        @Expose
        @SerializedName("Colour Tag")
        private int ColourTagRing;
        @Expose
        @SerializedName("Metal Ring")
        private int MetalRing;
        @Expose
        @SerializedName("Device")
        private int DeviceRing;

        @Expose
        @SerializedName("Name")
        private String Name;
        /**
         * The key is lowercase "gender", unlike the capitalized keys around it.
         */
        @Expose
        @SerializedName("gender")
        private String Gender;
        @Expose
        @SerializedName("EMail")
        private String EMail;
        @Expose
        @SerializedName("Phone")
        private String Phone;
        @Expose
        @SerializedName("Profession")
        private String Profession;
        @Expose
        @SerializedName("Lives In")
        private String LivesIn;

        /**
         * The "pic" key holds an object of the Attachments shape, so the picture is read from its
         * files list.
         */
        @SerializedName("pic")
        private Attachments attachments;

        public Attachments getAttachments() {
            return attachments;
        }

        public Role getRole() {
            return role;
        }

        public void setRole(Role role) {
            this.role = role;
        }

        public void setAttachments(Attachments attachments) {
            this.attachments = attachments;
        }

        public String getName() {
            return Name;
        }
        public void setName(String name) {
            this.Name = name;
        }
        public String getGender() {
            return Gender;
        }
        public void setGender(String gender) {
            this.Gender = gender;
        }
        public String getEMail() {
            return EMail;
        }
        public void setEMail(String EMail) {
            this.EMail = EMail;
        }
        public String getPhone() {
            return Phone;
        }
        public void setPhone(String phone) {
            this.Phone = phone;
        }
        public String getProfession() {
            return Profession;
        }
        public void setProfession(String profession) {
            this.Profession = profession;
        }
        public String getLivesIn() {
            return LivesIn;
        }
        public void setLivesIn(String livesIn) {
            this.LivesIn = livesIn;
        }
        public int getTotalBirds() {
            return TotalBirds;
        }
        public void setTotalBirds(int totalBirds) {
            this.TotalBirds = totalBirds;
        }
        public int getMetalRing() {
            return MetalRing;
        }
        public void setMetalRing(int metalRing) {
            this.MetalRing = metalRing;
        }
        public int getColourTagRing() {
            return ColourTagRing;
        }
        public void setColourTagRing(int colourTagRing) {
            this.ColourTagRing = colourTagRing;
        }
        public int getDeviceRing() {
            return DeviceRing;
        }
        public void setDeviceRing(int deviceRing) {
            this.DeviceRing = deviceRing;
        }
    }

    /**
     * A label and value pair, both Strings, for the user's role.
     */
    public static class Role implements Serializable {
        @SerializedName("label")
        private String label;

        @SerializedName("value")
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
