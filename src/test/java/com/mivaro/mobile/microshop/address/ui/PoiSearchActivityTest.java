package com.mivaro.mobile.microshop.address.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Search a place: the words typed on the search page are looked up in the chosen city and the places found are listed. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchActivityTest {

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
    public void thePlacesFoundForTheTypedWordsAreListed() throws Exception {
        server.answer("{\"resultData\":[{\"poiId\":\"p1\",\"poiName\":\"Xinjiekou\",\"address\":\"Zhongshan Rd 1\",\"areaName\":\"\"}]}");
        Intent intent = new Intent().putExtra("searchCityName", "Nanjing");
        Activity activity = Robolectric.buildActivity(PoiSearchActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_search_poi)).setText("xinjie");

        RecyclerView list = activity.findViewById(R.id.rv_search_list);
        for (int i = 0; i < 400 && list.getChildCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }

        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/ip-web/app/o2o/searchPoiListByKeyWords.html?keywords=xinjie&cityName=Nanjing"));
        assertEquals(View.VISIBLE, list.getVisibility());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_poi_name);
        assertEquals("Xinjiekou", name.getText().toString());
    }

    @Test
    public void theSearchPageStaysOpenWhenRecreated() {
        Intent intent = new Intent().putExtra("searchCityName", "Nanjing");
        ActivityController<PoiSearchActivity> page = Robolectric.buildActivity(PoiSearchActivity.class, intent).setup().visible();
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.get().isFinishing());
        assertTrue(page.get().findViewById(R.id.et_search_poi).isShown());
    }
}
