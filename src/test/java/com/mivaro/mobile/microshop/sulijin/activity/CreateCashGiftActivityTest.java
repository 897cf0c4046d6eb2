package com.mivaro.mobile.microshop.sulijin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.sulijin.cache.CashGiftCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cash gift: with a bound commodity, the gift is created only once its times are chosen, and goes out with them. */
@RunWith(RobolectricTestRunner.class)
public class CreateCashGiftActivityTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.supisUrl = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        // A fresh start has no gift limits in memory yet (an earlier test's main screen may have loaded some).
        java.lang.reflect.Field limits = CashGiftCache.class.getDeclaredField("queryStandard");
        limits.setAccessible(true);
        limits.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aGiftIsCreatedWithItsChosenTimes() throws Exception {
        server.route("/sgm/limit/private/query.do", "{\"code\":\"1\",\"data\":{\"maxDrawDelay\":\"7\",\"maxDrawDuration\":\"7\","
                + "\"maxAbsoluteUseDuration\":\"30\",\"minActiveValue\":\"5\",\"minPerSgmValue\":\"1\"}}");
        server.route("queryAccount.do", "{\"code\":\"1\",\"data\":{\"accountAmount\":\"100\"}}");
        server.route("/sgmActive/private/commodityInfo.do", "{\"code\":\"1\",\"data\":{\"commodityCode\":\"000000012\","
                + "\"supplierCode\":\"0070000002\",\"commodityName\":\"Lamp\",\"commodityPrice\":\"50.00\"}}");
        server.route("createSgmActive.do", "{\"code\":\"1\",\"data\":{\"code\":\"1\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCashGiftActivity.class)
                .putExtra("commodityCode", "000000012").putExtra("supplierCode", "0070000002");
        CreateCashGiftActivity page = Robolectric.buildActivity(CreateCashGiftActivity.class, intent).setup().get();
        for (int i = 0; i < 400 && (server.find("queryAccount.do") == null || server.find("commodityInfo.do") == null
                || server.find("query.do") == null); i++) {
            idle();
        }
        idle();
        ((EditText) page.findViewById(R.id.edt_gift_name)).setText("Lamp gift");
        ((EditText) page.findViewById(R.id.edt_gift_parvalue)).setText("1");
        ((EditText) page.findViewById(R.id.edt_gift_count)).setText("10");

        page.findViewById(R.id.tv_create).performClick();
        assertEquals(page.getString(R.string.select_usetime), ShadowToast.getTextOfLatestToast());
        assertNull(server.find("createSgmActive"));

        pick(page, R.id.tv_receive_starttime);
        pick(page, R.id.tv_receive_endtime);
        pick(page, R.id.tv_use_starttime);
        pick(page, R.id.tv_use_endtime);
        String receiveEnd = ((TextView) page.findViewById(R.id.tv_receive_endtime)).getText().toString();
        String useEnd = ((TextView) page.findViewById(R.id.tv_use_endtime)).getText().toString();
        page.findViewById(R.id.tv_create).performClick();
        for (int i = 0; i < 400 && server.find("createSgmActive") == null; i++) {
            idle();
        }
        String create = server.find("createSgmActive");
        assertNotNull(server.requests.toString(), create);
        assertTrue(create, create.contains("activeName=Lamp+gift&commodityCode=000000012&supplierCode=0070000002"));
        assertTrue(create, create.contains("&drawEndTime=" + receiveEnd.replace('.', '-').replace(" ", "+").replace(":", "%3A") + "%3A00&"));
        assertTrue(create, create.contains("&useEndTime=" + useEnd.replace('.', '-') + "&"));
    }

    private static void pick(CreateCashGiftActivity page, int field) throws InterruptedException {
        page.findViewById(field).performClick();
        View ok = page.getWindow().getDecorView().findViewById(R.id.btnSubmit);
        assertNotNull("no picker for " + page.getResources().getResourceEntryName(field), ok);
        ok.performClick();
        idle();
        assertTrue(((TextView) page.findViewById(field)).getText().length() > 0);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
