/*
 * Holds one settings row's label and its icon's resource id, which SettingListAdapter reads for
 * each row.
 */
package com.jalrifen.recruiter.data;

/**
 * One settings row: its label and icon.
 */
public class SettingDataProvider {

    private String label;
    private int image;

    public SettingDataProvider(String label, int image) {
        this.label = label;
        this.image = image;
    }

    public String getLabel() {
        return label;
    }

    public int getImage() {
        return image;
    }
}
