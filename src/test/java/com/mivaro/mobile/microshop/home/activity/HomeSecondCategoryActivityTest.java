package com.mivaro.mobile.microshop.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

/** A second category's goods: the page shows the goods of its last page and asks for no further page. */
@RunWith(RobolectricTestRunner.class)
public class HomeSecondCategoryActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sucsUrl = server.url() + "sucs";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theGoodsOfTheLastPageAreShown() throws Exception {
        server.answer("{\"recommendCategoryCommodity\":{\"data\":{\"isLastPage\":1,\"commodities\":["
                + "{\"commodityName\":\"Phone A\",\"commodityCode\":\"000001\",\"supplierCode\":\"s1\",\"commodityPrice\":\"99\"},"
                + "{\"commodityName\":\"Phone B\",\"commodityCode\":\"000002\",\"supplierCode\":\"s2\",\"commodityPrice\":\"199\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSecondCategoryActivity.class)
                .putExtra("second_categorycode", "100101").putExtra("tabName", "Phones");
        HomeSecondCategoryActivity page = Robolectric.buildActivity(HomeSecondCategoryActivity.class, intent).setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Phone B"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            texts(page.getWindow().getDecorView(), shown);
        }

        assertTrue(shown.toString(), shown.contains("Phone A") && shown.contains("Phone B"));
        long pages = server.requests.stream().filter(r -> r.contains("homepageCategoryCmmdtyPic")).count();
        assertEquals(server.requests.toString(), 1, pages);
    }
}
