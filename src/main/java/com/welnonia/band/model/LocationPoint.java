package com.welnonia.band.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A bird's stored location: a list of points, of which the form uses the first. Serializable
 * because BirdInfoResponse holds it.
 */
public class LocationPoint implements Serializable {

    @Expose
    @SerializedName("points")
    private List<Point> points;

    public List<Point> getPoints() {
        return points;
    }

    public static class Point implements Serializable {

        @Expose
        @SerializedName("lat")
        private double lat;

        @Expose
        @SerializedName("lng")
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
