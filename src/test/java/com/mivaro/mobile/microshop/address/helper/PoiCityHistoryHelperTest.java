package com.mivaro.mobile.microshop.address.helper;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.address.model.PoiCityModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pick a city: the chosen cities are kept in the preferences as a history of the last four, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PoiCityHistoryHelperTest {

    @Before
    public void initPreferences() {
        SuningSP.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theLastFourCitiesAreKeptNewestFirst() throws Exception {
        for (String code : new String[] {"A", "B", "C", "D", "E"}) {
            PoiCityHistoryHelper.saveHistory(city(code));
        }

        assertEquals("[E, D, C, B]", codes(PoiCityHistoryHelper.getHistory()).toString());
    }

    @Test
    public void aCityChosenAgainMovesToTheFront() throws Exception {
        for (String code : new String[] {"A", "B", "C", "A"}) {
            PoiCityHistoryHelper.saveHistory(city(code));
        }

        assertEquals("[A, C, B]", codes(PoiCityHistoryHelper.getHistory()).toString());
    }

    private static PoiCityModel city(String code) throws Exception {
        return new PoiCityModel(new JSONObject().put("arsCode", code).put("arsName", "city " + code));
    }

    private static List<String> codes(List<PoiCityModel> cities) {
        List<String> codes = new ArrayList<>();
        for (PoiCityModel city : cities) {
            codes.add(city.code);
        }
        return codes;
    }
}
