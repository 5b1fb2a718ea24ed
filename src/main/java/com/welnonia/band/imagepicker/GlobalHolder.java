package com.welnonia.band.imagepicker;

/**
 * Hands the PickerManager that PickerBuilder.start() made to the TempActivity it opens.
 */
public class GlobalHolder {

    private static final GlobalHolder instance = new GlobalHolder();

    private PickerManager pickerManager;

    public static GlobalHolder getInstance() {
        return instance;
    }

    public PickerManager getPickerManager() {
        return pickerManager;
    }

    public void setPickerManager(PickerManager pickerManager) {
        this.pickerManager = pickerManager;
    }
}
