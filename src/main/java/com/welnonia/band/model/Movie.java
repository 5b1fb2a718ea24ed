package com.welnonia.band.model;

/**
 * One tag type row of the tag type list: icon drawable id, name and selection.
 */
public class Movie {
    private int tagIcon;
    private String tagName;
    private boolean isSelected;

    public Movie(int tagIcon, String tagName, boolean isSelected) {
        this.tagIcon = tagIcon;
        this.tagName = tagName;
        this.isSelected = isSelected;
    }

    public int getTagIcon() {
        return tagIcon;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
