/*
 * Gson-mapped bird-name entry whose fields sntfcname and glbiucn take the keys "sntfcName" and
 * "glbIucn"; all five fields are read-only Strings.
 */
package com.welnonia.band.model;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("sntfcName")
    private String sntfcname;

    @SerializedName("glbIucn")
    private String glbiucn;

    @SerializedName("family")
    private String family;

    @SerializedName("name")
    private String name;

    @SerializedName("uid")
    private String uid;

    public String getGlbiucn() {
        return glbiucn;
    }

    public String getFamily() {
        return family;
    }

    public String getSntfcname() {
        return sntfcname;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns only name, so views that render items through toString show the name; it is null if
     * the key was absent.
     */
    @Override
    public String toString() {
        return name;
    }
}
