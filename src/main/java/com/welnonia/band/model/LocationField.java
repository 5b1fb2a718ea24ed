package com.welnonia.band.model;

import java.io.Serializable;

/**
 * A picked location passed between the bird form and the map screen in an intent extra.
 */
public class LocationField implements Serializable {
    private double lat;
    private double lng;
    private String address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
