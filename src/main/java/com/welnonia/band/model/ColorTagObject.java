package com.welnonia.band.model;

/**
 * Built by hand for the colour tag kinds: the kind's name, whether it is selected, and whether its
 * position radio must be answered.
 */
public class ColorTagObject {
    private String tagName;
    private boolean tagSelected;
    private boolean radioRequired;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isTagSelected() {
        return tagSelected;
    }

    public void setTagSelected(boolean tagSelected) {
        this.tagSelected = tagSelected;
    }

    public boolean isRadioRequired() {
        return radioRequired;
    }

    public void setRadioRequired(boolean radioRequired) {
        this.radioRequired = radioRequired;
    }
}
