package com.mivaro.mobile.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.mp.config.SMPUrl;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Opening a mini program: its page asks for the newest bundle, and with none to be had and none kept it closes with a notice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SMPActivityTest {

    private final JsonServer server = new JsonServer();

    public SMPActivityTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anUnknownMiniProgramWithNothingKeptClosesWithANotice() throws Exception {
        SMPUrl.SNMPS_SUNING_COM = server.url();
        server.answer("{\"code\":1,\"msg\":\"no such program\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMPActivity.class).putExtra("appId", "mp42");

        SMPActivity page = Robolectric.buildActivity(SMPActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(page.isFinishing());
        assertEquals("/snmps-web/program/infoNew3_mp42__android-3.0.0_64.htm", server.requests.get(0));
        assertEquals("小程序数据加载失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }
}
