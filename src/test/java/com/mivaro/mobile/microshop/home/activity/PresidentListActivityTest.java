package com.mivaro.mobile.microshop.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ranking pages (other version): the president list shows its CMS head, then asks for its first page of goods; the new
 * president list leaves its error page when a retry succeeds; a CMS model with an empty tag array is skipped without
 * losing the later ones.
 */
@RunWith(RobolectricTestRunner.class)
public class PresidentListActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.libUrl = server.url() + "lib";
        UrlConfig.sumisUrl = server.url() + "sumis/";
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("precise_push", "1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theHeadIsShownAndTheFirstGoodsPageIsAskedFor() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"tk_zctsz\",\"tag\":[{\"elementName\":\"President list\","
                + "\"color\":\"#ff0000\",\"picUrl\":\"top.png\"}]}]}");
        PresidentListActivity page = Robolectric.buildActivity(PresidentListActivity.class).setup().get();
        for (int i = 0; i < 400 && server.requests.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/lib/scms/api/app/Btuikebangdan.json", server.requests.get(0));
        assertEquals("President list", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
        String goods = server.requests.get(1);
        assertTrue(goods, goods.startsWith("/sumis/tuike/homepage/president/queryCommodityList.do?searchType=1&pageIndex=0&pageSize=40&"));
    }

    @Test
    public void aRetryAfterAFailedHeadLeavesTheErrorPage() throws Exception {
        server.answer("not json");
        PresidentListActivityNew page = Robolectric.buildActivity(PresidentListActivityNew.class).setup().get();
        View error = page.findViewById(R.id.layout_net_error);
        for (int i = 0; i < 400 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());

        // One answer serves both asks: the head's CMS data, and a goods answer that succeeds with no goods.
        server.answer("{\"code\":\"1\",\"data\":[{\"modelFullCode\":\"tk_zctsz\",\"tag\":[{\"elementName\":\"President list\","
                + "\"color\":\"#ff0000\",\"picUrl\":\"top.png\"}]}]}");
        int asked = server.requests.size();
        page.findViewById(R.id.tv_network_error_refresh).performClick();
        for (int i = 0; i < 400 && server.requests.size() < asked + 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, error.getVisibility());
        assertEquals("President list", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
    }

    @Test
    public void aModelWithAnEmptyTagArrayDoesNotLoseTheTitleAfterIt() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"tk_zfbt\",\"tag\":[]},{\"modelFullCode\":\"tk_zctsz\",\"tag\":"
                + "[{\"elementName\":\"President list\",\"color\":\"#ff0000\",\"picUrl\":\"top.png\"}]}]}");
        PresidentListActivity page = Robolectric.buildActivity(PresidentListActivity.class).setup().get();
        for (int i = 0; i < 400 && server.requests.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("President list", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
    }
}
