package com.mivaro.mobile.microshop.found.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.found.dialog.LiveDialogFragment;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live room: the shopping bag opens the live goods sheet, which lists the goods and asks for their commission rates; a replay with its address shows no "no replay" tip. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
        UrlConfig.supisUrl = server.url() + "supis";
        UrlConfig.sucsUrl = server.url() + "sucs";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theGoodsSheetAsksForTheRatesOfItsGoods() throws Exception {
        // one answer serves the detail, the goods page and the coupon query
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"code\":\"1\",\"data\":{\"liveDetail\":{\"recordId\":77,"
                + "\"divideId\":\"D1\",\"anchorCustNo\":\"A9\",\"onlineFlag\":0,\"replayUrl\":\"" + server.url() + "replay.mp4\"},"
                + "\"totalCount\":2,\"pageCount\":1,\"datas\":["
                + "{\"commodityCode\":\"000000001\",\"supplierCode\":\"0070\",\"commodityName\":\"Lip balm\"},"
                + "{\"commodityCode\":\"000000002\",\"supplierCode\":\"0070\",\"commodityName\":\"Tea cup\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                .putExtra("recordId", "77").putExtra("productCount", "2");
        LivePlayerActivity page = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup().get();
        waitFor("queryLiveVideoDetail");

        page.findViewById(R.id.shopping_bag).performClick();
        String rate = waitFor("queryCommodityRate");
        assertTrue(rate, rate.contains("000000001") && rate.contains("000000002") && rate.contains("anchorId=A9"));
        View sheet = null;
        for (Fragment fragment : page.getFragmentManager().getFragments()) {
            if (fragment instanceof LiveDialogFragment) {
                sheet = ((LiveDialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
        }
        assertTrue(shows(sheet, "Lip balm"));
        assertTrue(shows(sheet, "Tea cup"));
        assertFalse(page.findViewById(R.id.tip_replay_url_none).isShown());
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

    private String waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (int r = 0; r < server.requests.size(); r++) {
                if (server.requests.get(r).contains(path)) {
                    return server.requests.get(r) + " " + server.bodies.get(r);
                }
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no " + path + " request in " + server.requests);
    }
}
