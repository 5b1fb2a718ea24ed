/*
 * Describes one form entry: a form name, a label key, a type String and flags for password and
 * header rows. The constructor sets all five at once and setters let each change later; nothing
 * validates or links the values.
 */
package com.welnonia.band.model;

public class FormFields {
    private String formName, labelKey;
    private boolean isPassowrd, isHeader;
    private String type;

    /**
     * Argument order is formName, labelKey, isPassowrd, isHeader, type; swapping the two booleans
     * still compiles.
     */
    public FormFields(String formName, String labelKey, boolean isPassowrd, boolean isHeader, String type) {
        this.formName = formName;
        this.labelKey = labelKey;
        this.isPassowrd = isPassowrd;
        this.isHeader = isHeader;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public boolean isPassowrd() {
        return isPassowrd;
    }

    public void setPassowrd(boolean passowrd) {
        isPassowrd = passowrd;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }
}
