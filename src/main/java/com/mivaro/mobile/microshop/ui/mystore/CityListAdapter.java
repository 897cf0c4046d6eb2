package com.mivaro.mobile.microshop.ui.mystore;

import android.content.Context;

import com.mivaro.mobile.microshop.entity.CityModel;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

import java.util.List;

/**
 * The cities by name; the first row of each sort letter is noted in the page's letterPositions
 * for the letter bar (list positions, after the page's one header row).
 */
class CityListAdapter extends TextRowAdapter<CityModel> {

    private final String currentCity;

    CityListAdapter(Context context, CityListActivity activity, List<CityModel> cities, String currentCity) {
        super(context, cities);
        this.currentCity = currentCity;
        activity.letterPositions.clear();
        for (int i = 0; i < cities.size(); i++) {
            String letter = cities.get(i).getNameSort();
            if (letter != null && !activity.letterPositions.containsKey(letter)) {
                activity.letterPositions.put(letter, i + activity.cityListView.getHeaderViewsCount());
            }
        }
    }

    @Override
    protected CharSequence text(CityModel city) {
        return city.getCityName().equals(currentCity) ? city.getCityName() + "  ✓" : city.getCityName();
    }
}
