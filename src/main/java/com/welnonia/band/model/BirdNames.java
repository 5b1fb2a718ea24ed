/*
 * Gson-mapped reply holding a success flag and a "data" list of this package's Data entries; both
 * are read-only.
 */
package com.welnonia.band.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BirdNames {

    @SerializedName("success")
    private boolean success;


    public boolean getSuccess() {
        return success;
    }

    @SerializedName("data")
    private ArrayList<Data> data;


    public ArrayList<Data> getData() {
        return data;
    }


}
