package com.mivaro.mobile.microshop.ui.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.microshop.entity.CityModel;
import com.mivaro.mobile.microshop.host.JsonServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Store setup: the store templets are listed from the clerk server and a tapped one opens its preview to apply it; a city picked on the city list is kept. */
@RunWith(RobolectricTestRunner.class)
public class StoreTempletsActivityTest {

    private JsonServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        baseUrl = AppContext.BASE_URL;
        AppContext.BASE_URL = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AppContext.BASE_URL = baseUrl;
        server.stop();
    }

    @Test
    public void aTappedTempletOpensItsPreview() throws Exception {
        server.answer("{\"successFlg\":\"1\",\"data\":[{\"id\":\"t1\",\"name\":\"Spring\",\"previewUrl\":\"" + server.url()
                + "t1.htm\"},{\"id\":\"t2\",\"name\":\"Summer\",\"previewUrl\":\"" + server.url() + "t2.htm\"}]}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StoreTempletsActivity.class)
                .putExtra("from", StoreDetailActivity.class.getSimpleName());
        StoreTempletsActivity page = Robolectric.buildActivity(StoreTempletsActivity.class, start).setup().get();

        ListView list = page.listView.getRefreshableView();
        ListAdapter rows = list.getAdapter();
        int first = list.getHeaderViewsCount();
        for (int i = 0; i < 400 && (rows.getCount() < 2 || list.getChildCount() <= first); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertEquals(2, rows.getCount());
        assertTrue(list.getChildAt(first).getHeight() > 0);
        rows.getView(1, null, list).performClick();

        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals("t2", preview.getStringExtra("templetId"));
        assertEquals(server.url() + "t2.htm", preview.getStringExtra("loadUrl"));
        assertEquals("StoreDetailActivity", preview.getStringExtra("from"));
    }

    @Test
    public void aCityPickedOnASecondVisitOfTheCityListIsSaved() throws Exception {
        AccountManager.saveCityList(new ArrayList<>(Collections.singletonList(
                new Gson().fromJson("{\"cityId\":\"025\",\"cityName\":\"Nanjing\",\"nameSort\":\"N\"}", CityModel.class))));
        Robolectric.buildActivity(CityListActivity.class).setup().destroy();
        CityListActivity page = Robolectric.buildActivity(CityListActivity.class).setup().get();
        server.answer("{\"successFlg\":\"1\"}");
        page.cityListView.performItemClick(null, 1, 1);
        for (int i = 0; i < 400 && !page.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Nanjing", AccountManager.getCurrentCity());
    }
}
