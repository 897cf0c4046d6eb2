package com.mivaro.mobile.microshop.ui.mystore;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.CityModel;
import com.mivaro.mobile.microshop.request.BrandRequestManager;

/**
 * A city tapped: it becomes the selected city and is sent as the store's city (answer 825 keeps it
 * and closes the page).
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

    private final CityListActivity activity;

    CityItemClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof CityModel)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.showToastRes(R.string.please_check_your_network);
            return;
        }
        CityModel city = (CityModel) item;
        activity.selectedCity = city;
        activity.showProgress("");
        BrandRequestManager.getInstance().saveCity(city.getCityId(), city.getProvinceCode(), city.getLogisticsId());
    }
}
