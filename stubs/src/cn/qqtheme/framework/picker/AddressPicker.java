// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.AddressPicker): a dialog of three lists (province, city, county) whose OK reports the choice.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Shows the choice in an AlertDialog of three side-by-side single-choice ListViews, where the
 * library uses a popup of wheels. Picks are kept as province, city and county indices, and picking
 * a higher level resets the lower ones to their first entry. The choice goes to the listener only
 * when OK is pressed.
 */
public class AddressPicker {

    private final Activity activity;
    private final List<Province> provinces;
    private String title;
    private boolean lineVisible = true;
    private boolean hideProvince;
    private boolean hideCounty;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private OnAddressPickListener listener;

    private ListView provinceList;
    private ListView cityList;
    private ListView countyList;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /** Wheel look only: these lists never wrap around, so there is nothing to switch. */
    public void setCycleDisable(boolean cycleDisable) {
    }

    /** Divider lines between the rows. */
    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    /** Wheel look only: these lists draw no shadow. */
    public void setShadowVisible(boolean shadowVisible) {
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /** When hidden, the listener gets a null county. */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Starts on these names; a name not found leaves the first entry of its list. */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = Math.max(0, provinceNames().indexOf(province));
        cityIndex = Math.max(0, cityNames().indexOf(city));
        countyIndex = Math.max(0, countyNames().indexOf(county));
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, activity.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        provinceList = newList(layout, height, hideProvince);
        cityList = newList(layout, height, false);
        countyList = newList(layout, height, hideCounty);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                cityIndex = 0;
                countyIndex = 0;
                fill(cityList, cityNames(), 0);
                fill(countyList, countyNames(), 0);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityIndex = position;
                countyIndex = 0;
                fill(countyList, countyNames(), 0);
            }
        });
        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countyIndex = position;
            }
        });
        fill(provinceList, provinceNames(), provinceIndex);
        fill(cityList, cityNames(), cityIndex);
        fill(countyList, countyNames(), countyIndex);

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener == null) {
                            return;
                        }
                        Province province = at(provinces, provinceIndex);
                        City city = province == null ? null : at(province.getCities(), cityIndex);
                        County county = city == null || hideCounty ? null : at(city.getCounties(), countyIndex);
                        listener.onAddressPicked(province, city, county);
                    }
                })
                .show();
    }

    private ListView newList(LinearLayout parent, int height, boolean hidden) {
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (!lineVisible) {
            list.setDivider(null);
        }
        list.setVisibility(hidden ? View.GONE : View.VISIBLE);
        parent.addView(list, new LinearLayout.LayoutParams(0, height, 1f));
        return list;
    }

    private void fill(ListView list, List<String> names, int selected) {
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        if (selected < names.size()) {
            list.setItemChecked(selected, true);
            list.setSelection(selected);
        }
    }

    private List<String> provinceNames() {
        List<String> names = new ArrayList<>();
        for (Province p : provinces) {
            names.add(p.getAreaName());
        }
        return names;
    }

    private List<String> cityNames() {
        List<String> names = new ArrayList<>();
        Province province = at(provinces, provinceIndex);
        if (province != null && province.getCities() != null) {
            for (City c : province.getCities()) {
                names.add(c.getAreaName());
            }
        }
        return names;
    }

    private List<String> countyNames() {
        List<String> names = new ArrayList<>();
        Province province = at(provinces, provinceIndex);
        City city = province == null ? null : at(province.getCities(), cityIndex);
        if (city != null && city.getCounties() != null) {
            for (County c : city.getCounties()) {
                names.add(c.getAreaName());
            }
        }
        return names;
    }

    private static <T> T at(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
