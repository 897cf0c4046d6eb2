package com.mivaro.mobile.paysdk.pay.activation.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Activating the wallet account: a check code is asked for the phone number (sent encrypted with the session key), and the answer reaches the bind-phone step. */
@RunWith(RobolectricTestRunner.class)
public class ActivationApiTest {

    @Test
    public void aCheckCodeIsAskedForThePhoneAndTheAnswerReachesTheListener() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"responseCode\":\"0000\",\"responseMsg\":\"sent\",\"responseData\":\"\"}");
        EnvironmentConfig.getInstance2().payBaseUrl = server.url();
        PaySdkConfig.setSymmetryEnabled(false);
        SymmetricCrypto.randomKey = null;
        SymmetricCrypto.createRandomKey();
        SignedResponse[] got = new SignedResponse[1];
        try {
            ActivationApi api = new ActivationApi();
            api.setSmsListener(response -> got[0] = response);
            api.sendSmsCode("13800000000");
            for (int i = 0; i < 400 && got[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Uri sent = Uri.parse(server.requests.get(0));
            assertEquals("/user/sendPhoneValidateCode.do", sent.getPath());
            assertEquals("AES", sent.getQueryParameter("symmetryDecryptType"));
            String data = SymmetricCrypto.decryptWithType(sent.getQueryParameter("data"), 0, "AES");
            assertTrue(data, data.contains("\"mobilenum\":\"13800000000\""));
            assertNotNull("no answer", got[0]);
            assertEquals("0000", got[0].getResponseCode());
        } finally {
            server.stop();
        }
    }
}
