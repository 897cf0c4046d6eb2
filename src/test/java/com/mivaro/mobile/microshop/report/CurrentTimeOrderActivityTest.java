package com.mivaro.mobile.microshop.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Orders: the member's orders are listed, and an order's complain button opens the complaint page for that order. */
@RunWith(RobolectricTestRunner.class)
public class CurrentTimeOrderActivityTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
        UrlConfig.sucsUrl = server.url() + "sucs";
        UrlConfig.csfsUrl = "https://csfs.example";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        SuningSP.getInstance().putPreferencesVal("logonCustnum", "7001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theOrdersAreListedAndTheComplainButtonOpensTheComplaint() throws Exception {
        server.route("queryMemberId", "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"memberId\":\"M1\"}}");
        server.route("orderCmmdtyPic", "{\"orders\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"orders\":["
                + "{\"commodityName\":\"Lip balm\",\"b2cOrdId\":\"B100\",\"b2cOrdItemId\":\"I100\",\"orderType\":2},"
                + "{\"commodityName\":\"Tea cup\",\"b2cOrdId\":\"B200\",\"b2cOrdItemId\":\"I200\",\"orderType\":2}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentTimeOrderActivity.class).putExtra("dataType", "1");
        CurrentTimeOrderActivity page = Robolectric.buildActivity(CurrentTimeOrderActivity.class, intent).setup().get();

        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 400 && !shows(root, "Lip balm"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(server.requests.toString(), server.find("/sucs/api/tuike/cmmdty/orderCmmdtyPic.json?"));
        assertTrue(shows(root, "Lip balm"));

        View row = (View) find(root, "Lip balm").getParent();
        while (row.findViewById(R.id.tv_daike_tou_su) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_daike_tou_su).performClick();
        Intent complaint = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://csfs.example/myClaims.html#/complaint?omsOrderId=B100&omsOrderItemId=I100&isPromotionOrder=Y",
                complaint.getStringExtra("background"));

        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ((RecyclerView) row).scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(root, "Tea cup"));
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }
}
