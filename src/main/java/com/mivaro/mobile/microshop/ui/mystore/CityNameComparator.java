package com.mivaro.mobile.microshop.ui.mystore;

import com.mivaro.mobile.microshop.entity.CityModel;

import java.util.Comparator;

/**
 * Cities in the order of their sort letters (nameSort), as the letter bar runs.
 */
class CityNameComparator implements Comparator<CityModel> {

    CityNameComparator(CityListActivity activity) {
    }

    @Override
    public int compare(CityModel a, CityModel b) {
        return String.valueOf(a.getNameSort()).compareTo(String.valueOf(b.getNameSort()));
    }
}
