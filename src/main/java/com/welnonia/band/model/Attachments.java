/*
 * Serializable Gson wrapper for a "files" list of Files, exposed through a getter only.
 */
package com.welnonia.band.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Attachments implements Serializable {


    @SerializedName("files")
    private List<Files> files;


    public List<Files> getFiles() {
        return files;
    }
}
