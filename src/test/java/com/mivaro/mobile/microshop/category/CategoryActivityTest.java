package com.mivaro.mobile.microshop.category;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The category page lists every category of its CMS page, one row each. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.libUrl = server.url() + "lib";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void everyCategoryHasItsRow() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"list_name\",\"tag\":[{\"elementName\":\"Food\"}]},"
                + "{\"modelFullCode\":\"list_name\",\"tag\":[{\"elementName\":\"Phones\"}]}]}");
        CategoryActivity page = Robolectric.buildActivity(CategoryActivity.class).setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Phones"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }

        assertTrue(shown.toString(), shown.contains("Food") && shown.contains("Phones"));
    }
}
