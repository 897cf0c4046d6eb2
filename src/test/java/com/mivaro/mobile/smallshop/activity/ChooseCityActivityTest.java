package com.mivaro.mobile.smallshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Small shop, city page (activity version): the cities of the city service are listed, and the one tapped goes back to the address page. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        SuningUrl.IPSERVICE_SUNING_COM = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTappedCityOfTheListIsReturned() throws Exception {
        server.answer("{\"resultData\":{\"hotCityList\":[{\"arsName\":\"南京市\",\"arsLng\":\"118.79\",\"arsLat\":\"32.06\"}],"
                + "\"cityList\":[{\"arsName\":\"苏州市\",\"arsLng\":\"120.58\",\"arsLat\":\"31.30\",\"pinYin\":\"suzhou\"}]}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class)
                .putExtra("city_name", "南京市");
        ChooseCityActivity page = Robolectric.buildActivity(ChooseCityActivity.class, start).setup().get();
        ListView cities = page.findViewById(R.id.small_all_city_list);
        // The list's first row is the header with the current and hot cities.
        for (int i = 0; i < 400 && cities.getAdapter().getCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/ip-web/app/o2o/queryAllCityInfo.html", server.requests.get(0));

        cities.performItemClick(null, 1, 1);

        ShadowActivity shadow = shadowOf(page);
        assertEquals(696593, shadow.getResultCode());
        assertEquals("苏州市", shadow.getResultIntent().getStringExtra("city_name"));
        assertEquals("31.30", shadow.getResultIntent().getStringExtra("city_locLat"));
        assertEquals("120.58", shadow.getResultIntent().getStringExtra("city_locLng"));
    }
}
