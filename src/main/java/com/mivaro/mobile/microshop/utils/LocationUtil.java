/*
 * Runs a fresh device location for a store. It clears the selected-receiver preference for that
 * store id and starts a locate. The callback records statistics and saves the city and coordinates
 * to SuningSP. When a city name is found, it also asks LocationService for the matching address
 * and writes that address into the address cookies. Right after calling locate, the cookies are
 * also written from whatever address the service currently holds.
 */
package com.mivaro.mobile.microshop.utils;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;
import com.mivaro.service.ebuy.service.location.localization.Localizer;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class LocationUtil {

    /***
     * 重新定位
     */
    public static void refreshLocation(String mUserStoreId) {
        // The key is the store id followed by "selected_new_receiver", so each store keeps its own
        // entry, and storing "" empties it.
        SuningSP.getInstance().putPreferencesVal(mUserStoreId + "selected_new_receiver", "");
        final LocationService locationService = SuningApplication.getInstance().getLocationService();
        Localizer.OnInterceptedCallback localizeCompleteCallback = new Localizer.OnInterceptedCallback() {
            @Override
            public void onDataDelivered(boolean bool, EBuyLocation eBuyLocation) {
                // The flag is reported as LocationType "0" when true and "1" when false, before
                // any other check.
                if (bool) {
                    StatisticsTools.customEvent("LocationType", "LocationType", "0");
                } else {
                    StatisticsTools.customEvent("LocationType", "LocationType", "1");
                }
                // A locateTimeMillion of 0 ends the callback here, so no preferences, service
                // state or cookies are updated.
                if (eBuyLocation.locateTimeMillion == 0) {
                    return;
                }
                String province = eBuyLocation.province;
                String city2 = eBuyLocation.district;
                String city = eBuyLocation.cityName;
                double latitude = eBuyLocation.latitude;
                double longitude = eBuyLocation.longitude;
                // Location statistics are sent only when province, city and district are all
                // non-empty. The street is passed as it is.
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(city2)) {
                    StatisticsTools.location(province, city, city2, eBuyLocation.street, latitude + "", longitude + "");
                }
                if (TextUtils.isEmpty(eBuyLocation.cityName)) {
                    SuningSP.getInstance().putPreferencesVal("goodsDetialGpsSucess", "false");
                } else {
                    SuningSP.getInstance().putPreferencesVal("goodsDetialGpsSucess", "true");
                    // locationCity is written twice. The later write with cityCodePd replaces the
                    // city name, so cityCodePd is the value that stays stored.
                    SuningSP.getInstance().putPreferencesVal("locationCity", city);
                    SuningSP.getInstance().putPreferencesVal("initialLocationCityLatitude", latitude + "");
                    SuningSP.getInstance().putPreferencesVal("initialLocationCityLongitude", longitude + "");
                    SuningSP.getInstance().putPreferencesVal("locationCity", eBuyLocation.cityCodePd);
                    locationService.onEnterAppLocationCompleted(bool, eBuyLocation);
                    locationService.queryAddressByCityName(eBuyLocation.cityName, new LocationService.QueryAddressCallback() {
                        @Override
                        public void onQueryResult(SNAddress address) {
                            // A null address leaves both the service's address and the cookies
                            // unchanged.
                            if (address != null) {
                                //更新数据地址
                                locationService.updateAddress(address);
                                //向cookie写入数据
                                AddressCookieUtils.setAddressCookies(locationService.getAddress());
                            }
                        }
                    });
                }
            }
        };
        Localizer.getSmartLocalizer(SuningApplication.getInstance()).locate(localizeCompleteCallback);
        //向cookie写入数据
        AddressCookieUtils.setAddressCookies(locationService.getAddress());
    }
}
