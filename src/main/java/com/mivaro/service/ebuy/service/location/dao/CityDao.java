package com.mivaro.service.ebuy.service.location.dao;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.SNAddress;

/**
 * Looks cities up in the national city list that the location service keeps.
 */
public class CityDao {

    /** The app database; the city list itself is kept by the location service. */
    private final SuningDatabaseHelper dbHelper;

    public CityDao(SuningDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * The city with this logistics (PD) code, null when the list has none.
     */
    public City queryCityBypdCode(String pdCode) {
        BaseApplication application = BaseApplication.getInstance();
        LocationService locationService = application == null ? null : application.getLocationService();
        if (locationService == null) {
            return null;
        }
        final City[] found = new City[1];
        locationService.queryAddressByCityCode(pdCode, new LocationService.QueryAddressCallback() {
            @Override
            public void onQueryResult(SNAddress address) {
                found[0] = address == null ? null : address.getCity();
            }
        });
        return found[0];
    }
}
