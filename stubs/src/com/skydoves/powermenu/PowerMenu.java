// Stand-in for PowerMenu (com.skydoves.powermenu.PowerMenu): a PopupWindow holding a list of PowerMenuItems (built, never shown by the app).
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PowerMenu {

    private final PopupWindow popupWindow;
    private final List<PowerMenuItem> items;
    private final ArrayAdapter<PowerMenuItem> adapter;

    private PowerMenu(final Builder builder) {
        items = builder.items;
        adapter = new ArrayAdapter<PowerMenuItem>(builder.context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                PowerMenuItem item = items.get(position);
                view.setText(item.getTitle());
                view.setTextColor(item.isSelected ? builder.selectedTextColor : builder.textColor);
                view.setBackgroundColor(item.isSelected ? builder.selectedMenuColor : builder.menuColor);
                return view;
            }
        };
        ListView listView = new ListView(builder.context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (builder.listener != null) {
                    builder.listener.onItemClick(position, items.get(position));
                }
            }
        });
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.menuColor);
        background.setCornerRadius(builder.menuRadius);
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(background);
        popupWindow.setElevation(builder.menuShadow);
    }

    /** Marks only the item at {@code position} as selected. */
    public void setSelected(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isSelected = i == position;
        }
        adapter.notifyDataSetChanged();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {

        private final Context context;
        private final List<PowerMenuItem> items = new ArrayList<>();
        private MenuAnimation animation = MenuAnimation.SHOWUP_TOP_LEFT;
        private float menuRadius;
        private float menuShadow;
        private int textColor = 0xFF000000;
        private int selectedTextColor = 0xFF000000;
        private int menuColor = 0xFFFFFFFF;
        private int selectedMenuColor = 0xFFFFFFFF;
        private OnMenuItemClickListener<PowerMenuItem> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(PowerMenuItem item) {
            items.add(item);
            return this;
        }

        /** Kept only: the app never shows the menu, so no show animation is played. */
        public Builder setAnimation(MenuAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder setMenuRadius(float menuRadius) {
            this.menuRadius = menuRadius;
            return this;
        }

        public Builder setMenuShadow(float menuShadow) {
            this.menuShadow = menuShadow;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setSelectedTextColor(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            return this;
        }

        public Builder setMenuColor(int menuColor) {
            this.menuColor = menuColor;
            return this;
        }

        public Builder setSelectedMenuColor(int selectedMenuColor) {
            this.selectedMenuColor = selectedMenuColor;
            return this;
        }

        public Builder setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> listener) {
            this.listener = listener;
            return this;
        }

        public PowerMenu build() {
            return new PowerMenu(this);
        }
    }
}
