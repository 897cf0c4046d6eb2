package com.mivaro.mobile.microshop.address.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.address.model.PoiCityModel;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pick a city: the city page loads the cities from the address service and lists them. */
@RunWith(RobolectricTestRunner.class)

public class PoiCitySelectActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        SuningUrl.IPSERVICE_SUNING_COM = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theLoadedCitiesAreListed() throws Exception {
        server.answer("{\"resultData\":{\"cityList\":[{\"arsCode\":\"025\",\"arsName\":\"Nanjing\",\"arsNameFirst\":\"N\"}]}}");
        Activity activity = Robolectric.buildActivity(PoiCitySelectActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.list_view_poiaddress_citylist);
        for (int i = 0; i < 400 && list.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/ip-web/app/o2o/queryAllCityInfo.html", server.requests.get(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_poiaddress_city_list).getVisibility());
        assertTrue(list.getAdapter().getCount() > 0);
    }
}
