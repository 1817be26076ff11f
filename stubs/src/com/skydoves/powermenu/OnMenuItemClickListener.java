// Stand-in for PowerMenu (com.skydoves.powermenu.OnMenuItemClickListener): reports a tapped menu item.
package com.skydoves.powermenu;

public interface OnMenuItemClickListener<T> {

    void onItemClick(int position, T item);
}
