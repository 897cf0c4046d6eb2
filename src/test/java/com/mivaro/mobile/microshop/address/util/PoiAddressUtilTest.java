package com.mivaro.mobile.microshop.address.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.microshop.address.model.PoiCityModel;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pick a city: the located city is matched to a loaded city by code, and the letter bar lists the cities' initials. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PoiAddressUtilTest {

    @Test
    public void theLocationPicksTheLoadedCityWithItsCode() throws Exception {
        List<PoiCityModel> cities = Arrays.asList(city("010", "B"), city("025", "N"));

        assertSame(cities.get(1), PoiAddressUtil.matchCityModel(location("025"), cities));
        assertNull(PoiAddressUtil.matchCityModel(location("0571"), cities));
    }

    @Test
    public void withoutLoadedCitiesAFullLocationBecomesTheCity() {
        PoiCityModel model = PoiAddressUtil.matchCityModel(location("025"), Collections.emptyList());

        assertEquals("025", model.code);
        assertEquals("Nanjing", model.name);
    }

    @Test
    public void theLetterBarListsEachInitialOnceInOrder() throws Exception {
        List<String> letters = PoiAddressUtil.getSortedLetters(Arrays.asList(city("1", "S"), city("2", "B"), city("3", "S")));

        assertEquals(Arrays.asList("B", "S"), letters);
    }

    private static PoiCityModel city(String code, String letter) throws Exception {
        return new PoiCityModel(new JSONObject().put("arsCode", code).put("arsNameFirst", letter));
    }

    private static EBuyLocation location(String cityCode) {
        EBuyLocation location = new EBuyLocation();
        location.province = "Jiangsu";
        location.cityName = "Nanjing";
        location.district = "Gulou";
        location.cityCodePd = cityCode;
        return location;
    }
}
