package com.mivaro.mobile.paysdk.kernel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delegate signing: the merchant's signed field is posted to the signing address and its answer comes back as success. */
@RunWith(RobolectricTestRunner.class)
public class SNBusinessSignManagerTest {

    @Test
    public void theSignedFieldIsPostedAndTheAnswerIsASuccess() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"signResult\":\"done\"}");
        Bundle bundle = new Bundle();
        bundle.putString("url", server.url() + "entrust/sign.do");
        bundle.putString("secFieldName", "signData");
        bundle.putString("secFieldValue", "abc123");
        Object[] heard = new Object[2];
        try {
            SNBusinessSignManager.getInstance().requestDelegate(bundle, (result, body) -> {
                heard[0] = result;
                heard[1] = body;
            });
            for (int i = 0; i < 400 && heard[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("/entrust/sign.do", server.requests.get(0));
            assertEquals("signData=abc123&", server.bodies.get(0));
            assertEquals(KernelConfig.CashierResult.SUCCESS, heard[0]);
            assertEquals("{\"signResult\":\"done\"}", heard[1]);
        } finally {
            server.stop();
        }
    }
}
