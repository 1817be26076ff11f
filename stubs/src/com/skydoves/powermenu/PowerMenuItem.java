// Stand-in for PowerMenu (com.skydoves.powermenu.PowerMenuItem): one titled, selectable menu row.
package com.skydoves.powermenu;

public class PowerMenuItem {

    private final String title;
    boolean isSelected;

    public PowerMenuItem(String title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }

    public String getTitle() {
        return title;
    }
}
