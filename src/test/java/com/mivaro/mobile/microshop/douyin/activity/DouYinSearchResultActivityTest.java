package com.mivaro.mobile.microshop.douyin.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Douyin search: the keyword goes out whole and the found goods are listed. */
@RunWith(RobolectricTestRunner.class)
public class DouYinSearchResultActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.supisUrl = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theFoundGoodsOfATwoWordKeywordAreListed() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"commodityList\":[{\"title\":\"Lip balm\",\"price\":\"9.90\","
                + "\"productId\":\"P1\"},{\"title\":\"Tea cup\",\"price\":\"19.90\",\"productId\":\"P2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DouYinSearchResultActivity.class)
                .putExtra("search_key", "lip balm").putExtra("channel", "douyin");
        DouYinSearchResultActivity page = Robolectric.buildActivity(DouYinSearchResultActivity.class, intent).setup().get();

        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 400 && !(shows(root, "Lip balm") && shows(root, "Tea cup")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith(
                "/supis/channel/commodity/gateway/search.do?keyword=lip%20balm&"));
        assertTrue(shows(root, "Lip balm"));
        assertTrue(shows(root, "Tea cup"));
    }

    /** On a screen that the first page does not fill, the list asks for the next page by itself. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void theSecondPageIsAppendedBelowTheFirst() throws Exception {
        RoutedJsonServer pages = new RoutedJsonServer();
        UrlConfig.supisUrl = pages.url() + "supis";
        pages.route("&page=1&", "{\"code\":\"1\",\"data\":{\"commodityList\":[{\"title\":\"Lip balm\",\"price\":\"9.90\","
                + "\"productId\":\"P1\"},{\"title\":\"Tea cup\",\"price\":\"19.90\",\"productId\":\"P2\"}]}}");
        pages.route("&page=2&", "{\"code\":\"1\",\"data\":{\"commodityList\":[{\"title\":\"Soap\",\"price\":\"5.90\","
                + "\"productId\":\"P3\"},{\"title\":\"Towel\",\"price\":\"12.90\",\"productId\":\"P4\"}]}}");
        pages.route("search.do", "{\"code\":\"1\",\"data\":{\"commodityList\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DouYinSearchResultActivity.class)
                .putExtra("search_key", "lipbalm").putExtra("channel", "douyin");
        try {
            DouYinSearchResultActivity page = Robolectric.buildActivity(DouYinSearchResultActivity.class, intent).setup().visible().get();
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < 400 && !shown.contains("Towel"); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                shown.clear();
                Screen.shownTexts(page.getWindow().getDecorView(), shown);
                shown.replaceAll(String::trim);
            }

            assertTrue(pages.requests.toString(), pages.find("&page=2&") != null);
            assertTrue(shown.toString(), shown.containsAll(List.of("Lip balm", "Tea cup", "Soap", "Towel"))
                    && shown.indexOf("Lip balm") < shown.indexOf("Tea cup")
                    && shown.indexOf("Tea cup") < shown.indexOf("Soap") && shown.indexOf("Soap") < shown.indexOf("Towel"));
        } finally {
            pages.stop();
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
