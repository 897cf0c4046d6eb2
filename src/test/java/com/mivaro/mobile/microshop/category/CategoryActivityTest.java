package com.mivaro.mobile.microshop.category;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;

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

    private static void shownTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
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
            shownTexts(page.getWindow().getDecorView(), shown);
        }

        assertTrue(shown.toString(), shown.contains("Food") && shown.contains("Phones"));
    }
}
