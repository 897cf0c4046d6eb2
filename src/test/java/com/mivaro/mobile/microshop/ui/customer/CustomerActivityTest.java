package com.mivaro.mobile.microshop.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.microshop.host.JsonServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Customer management: the store's customers from the clerk server are listed, one row each. */
@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest {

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
    public void twoCustomersShowTwoRows() throws Exception {
        server.answer("{\"successFlg\":\"1\",\"data\":[{\"custNum\":\"7001\",\"name\":\"Li Lei\",\"imgType\":\"1\"},"
                + "{\"custNum\":\"7002\",\"name\":\"Han Meimei\",\"imgType\":\"2\"}]}");
        CustomerActivity page = Robolectric.buildActivity(CustomerActivity.class).setup().get();

        GridView grid = page.gridView.getRefreshableView();
        for (int i = 0; i < 400 && grid.getChildCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertEquals(2, grid.getChildCount());
        assertEquals("Li Lei", ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals("Han Meimei", ((TextView) grid.getChildAt(1)).getText().toString());
    }
}
