package com.mivaro.mobile.microshop.sulijin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Fund records: the records of the first page are laid out as rows in the room the page gives the list (a tall screen holds them all). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CapitalDetailsActivityTest {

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
    public void theServedRecordsAreLaidOutAsRows() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"count\":2,\"orders\":["
                + "{\"createTime\":\"2026-12-01 10:00\",\"orderType\":\"ADD\",\"title\":\"Recharge\",\"payment\":\"50.00\"},"
                + "{\"createTime\":\"2026-12-02 11:00\",\"orderType\":\"WD\",\"title\":\"Withdraw\",\"payment\":\"20.00\"}]}}");
        CapitalDetailsActivity page = Robolectric.buildActivity(CapitalDetailsActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.rv_data)).getContentView();
        for (int i = 0; i < 400 && list.getChildCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/supis/sgmOrder/private/queryParticulars.do?page=1&size=20&orderType=ALL", server.requests.get(0));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(list.getChildAt(i).getHeight() > 0);
            assertTrue(list.getChildAt(i).getTop() < list.getHeight());
        }
    }

    @Test
    public void theLoadingEndsWhenTheServerCannotBeReached() throws Exception {
        server.stop();
        CapitalDetailsActivity page = Robolectric.buildActivity(CapitalDetailsActivity.class).setup().visible().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Fragment loading = page.getFragmentManager().findFragmentByTag("LoadingDialog");
        assertFalse(loading != null && loading.isAdded());
    }
}
