package com.mivaro.mobile.paysdk.kernel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.config.SdkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Trust login: the pay SDK logs in at the real-name address for its SDK type and hands the page's answer to the caller. */
@RunWith(RobolectricTestRunner.class)
public class SNTrustLoginManagerTest {

    @Test
    public void theTrustLoginAsksForTheSdkTypeAndReturnsTheAnswer() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"trustLogin\":\"ok\"}");
        EnvironmentUrls.getInstance().realAuthUrl = server.url() + "auth/toRealName.htm";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] heard = new Object[2];
        try {
            SNTrustLoginManager.getInstance().login(caller, SdkType.PWDSDK, (result, body) -> {
                heard[0] = result;
                heard[1] = body;
            });
            for (int i = 0; i < 400 && heard[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("/auth/toRealName.htm?sdkType=PWDSDK", server.requests.get(0));
            assertEquals(KernelConfig.CashierResult.SUCCESS, heard[0]);
            assertEquals("{\"trustLogin\":\"ok\"}", heard[1]);
        } finally {
            server.stop();
        }
    }
}
