/*
 * Plain Serializable holder for one bird row: names, location, time and image path as Strings, a
 * new-bird flag and a tag count. It has no Gson annotations, so code fills it through the setters;
 * unset Strings stay null, isNewBird stays false and birdTagCount stays 0.
 */
package com.welnonia.band.model;

import java.io.Serializable;

public class BirdsItem implements Serializable {
    private String birdName;
    private String birdTagName;
    private boolean isNewBird;
    private String birdLocation;
    private String birdTime;
    private String imagePath;
    private int birdTagCount;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getBirdName() {
        return birdName;
    }

    public void setBirdName(String birdName) {
        this.birdName = birdName;
    }

    public String getBirdTagName() {
        return birdTagName;
    }

    public void setBirdTagName(String birdTagName) {
        this.birdTagName = birdTagName;
    }

    public boolean isNewBird() {
        return isNewBird;
    }

    /**
     * The setter is named setNewBird but writes isNewBird, the field that isNewBird() returns.
     */
    public void setNewBird(boolean newBird) {
        isNewBird = newBird;
    }

    public String getBirdLocation() {
        return birdLocation;
    }

    public void setBirdLocation(String birdLocation) {
        this.birdLocation = birdLocation;
    }

    public String getBirdTime() {
        return birdTime;
    }

    public void setBirdTime(String birdTime) {
        this.birdTime = birdTime;
    }

    public int getBirdTagCount() {
        return birdTagCount;
    }

    public void setBirdTagCount(int birdTagCount) {
        this.birdTagCount = birdTagCount;
    }
}
