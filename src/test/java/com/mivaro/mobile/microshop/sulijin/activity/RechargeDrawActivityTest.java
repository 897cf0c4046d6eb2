package com.mivaro.mobile.microshop.sulijin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.sulijin.fragment.DrawFragment;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cash gift links: the withdraw link opens the withdraw form, which withdraws the balance and ends on its result state. */
@RunWith(RobolectricTestRunner.class)
public class RechargeDrawActivityTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.supisUrl = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theWithdrawLinkOpensTheWithdrawForm() throws Exception {
        server.route("queryAccount", "{\"code\":\"1\",\"data\":{\"accountAmount\":\"12.50\"}}");
        server.route("withDraw", "{\"code\":\"1\"}");
        PageRouterUtils.homeBtnForward("https://m.example/a.html?adTypeCode=3049");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeDrawActivity.class.getName(), next.getComponent().getClassName());

        RechargeDrawActivity page = Robolectric.buildActivity(RechargeDrawActivity.class, next).setup().get();
        assertTrue(page.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof DrawFragment);
        View ready = page.findViewById(R.id.ready_next);
        for (int i = 0; i < 400 && !ready.isEnabled(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ready.isShown());
        ready.performClick();
        View backHome = page.findViewById(R.id.back_to_home_page);
        for (int i = 0; i < 400 && !backHome.isShown(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(server.requests.toString(), server.find("/supis/sgmWithdraw/private/withDraw.do?amount=12.50"));
        assertTrue(backHome.isShown());
        assertEquals("12.50", ((TextView) page.findViewById(R.id.ready_fund_num)).getText().toString());
        assertTrue(page.findViewById(R.id.ready_fund_num).isShown());
        assertFalse(ready.isShown());
    }
}
