package com.mivaro.mobile.microshop.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Member coupons to claim: the list takes the page's width, each coupon shows its amount and the order total it needs; a claim says how many were claimed. */
@RunWith(RobolectricTestRunner.class)
public class GetVolumeFragmentTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sucsUrl = server.url() + "sucs";
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static View waitFor(Activity page, int id) throws InterruptedException {
        View view = null;
        for (int i = 0; i < 200 && view == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            view = page.findViewById(id);
        }
        return view;
    }

    @Test
    public void aCouponShowsItsAmountsAndAClaimSaysHowManyWereClaimed() throws Exception {
        server.answer("{\"code\":\"1\",\"fansCouponList\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"couponList\":[{"
                + "\"couponCode\":\"F1\",\"couponName\":\"Fans coupon\",\"bounslimit\":\"99\",\"bounsAmount\":\"10\","
                + "\"workableCount\":\"30\",\"couponSum\":\"200\",\"couponCount\":\"2\",\"status\":\"0\"}]}}}");
        Activity page = Robolectric.buildActivity(MemberMarketingActivity.class).setup().get();

        TextView limit = (TextView) waitFor(page, R.id.tv_volume_confidence);
        assertEquals("For orders over ¥99", limit.getText().toString());
        assertEquals("¥10", ((TextView) page.findViewById(R.id.tv_volume_price)).getText().toString());
        assertEquals(page.getWindow().getDecorView().getWidth(), page.findViewById(R.id.refresh_view).getWidth());

        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"returnCode\":\"1\"}}");
        Screen.tap(page.findViewById(R.id.tv_get_volume));
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2 coupons claimed", ShadowToast.getTextOfLatestToast());
        Screen.tap(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }
}
