package com.mivaro.service.ebuy.service.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;
import com.mivaro.service.ebuy.service.location.localization.Localizer;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.Province;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking a city or area: the national city list is fetched once per version, and the area picker reads provinces, cities and districts from it. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void theCityListIsFetchedAndGivesProvincesCitiesAndDistricts() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"data\":[{\"arsCode\":\"100\",\"arsName\":\"江苏\",\"arsParentCode\":\"\"},"
                + "{\"arsCode\":\"025\",\"arsName\":\"南京市\",\"arsParentCode\":\"100\"},"
                + "{\"arsCode\":\"02501\",\"arsName\":\"玄武区\",\"arsParentCode\":\"025\"}]}");
        SuningUrl.IPSERVICE_SUNING_COM = server.url();
        LocationService service = SuningApplication.getInstance().getLocationService();
        try {
            service.updateAllCity("test-" + System.nanoTime());
            for (int i = 0; i < 400 && !"025".equals(service.findCityPDCode("南京")); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("/app/getAllCityData_.htm", server.requests.get(0));
            assertEquals("025", service.findCityPDCode("南京"));
            List<Province> provinces = service.getProvinces();
            assertEquals(1, provinces.size());
            assertEquals("江苏", provinces.get(0).getName());
            City city = service.getCities(provinces.get(0)).get(0);
            assertEquals("南京市", city.getName());
            assertEquals("玄武区", service.getDistricts(city).get(0).getName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void locatingAnewGivesTheCurrentPositionNotAFixOfMinutesAgo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location before = new Location(LocationManager.NETWORK_PROVIDER);
        before.setLatitude(32.05);
        before.setLongitude(118.78);
        before.setTime(System.currentTimeMillis() - 5 * 60 * 1000); // five minutes ago, elsewhere
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, before);
        EBuyLocation[] got = new EBuyLocation[1];

        // as the address page's "locate again" does
        Localizer.getRealTimeLocalizer(SuningApplication.getInstance()).locate((success, location) -> got[0] = location);
        shadowOf(Looper.getMainLooper()).idle();
        Location now = new Location(LocationManager.NETWORK_PROVIDER);
        now.setLatitude(31.23);
        now.setLongitude(121.47);
        now.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(now);
        for (int i = 0; i < 400 && got[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(31.23, got[0].latitude, 1e-6);
        assertEquals(121.47, got[0].longitude, 1e-6);
        assertEquals(now.getTime(), got[0].locateTimeMillion);
    }
}
