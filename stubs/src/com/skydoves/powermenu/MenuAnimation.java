// Stand-in for PowerMenu (com.skydoves.powermenu.MenuAnimation): where the menu's show animation starts.
package com.skydoves.powermenu;

public enum MenuAnimation {
    SHOWUP_TOP_LEFT
}
