/*
 * Holds a skill's name and id plus its ticked state as the string "1" or "0", which setIsSelected
 * changes in place.
 */
package com.jalrifen.recruiter.data;

public class Skills {
    public String name;
    /**
     * id is package-private, unlike name, so code outside this package reads it through getId.
     */
    String id;
    /**
     * "1" when ticked, "0" when not.
     */
    public String isSelected;

    public Skills(String name, String id, String isSelected) {
        this.name = name;
        this.id = id;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
