package com.mivaro.mobile.paysdk.pay.password.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.paysdk.kernel.password.manager.PasswordActionCallBackListener;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setting the payment password: the new simple password goes to registSimplePwd.do and the server's verdict reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRequestTest {

    @Test
    public void thePasswordIsRegisteredOrTheRefusalIsShown() throws Exception {
        assertEquals("success", register("{\"responseCode\":\"0000\",\"responseMsg\":\"ok\"}"));
        assertEquals("too simple", register("{\"responseCode\":\"5001\",\"responseMsg\":\"too simple\"}"));
    }

    private String register(String answer) throws Exception {
        JsonServer server = new JsonServer();
        server.answer(answer);
        EnvironmentConfig.getInstance2().serviceBaseUrl = server.url();
        Bundle args = new Bundle();
        args.putString("payOrderId", "P500");
        args.putString("paymentSimplepwd", "encrypted-pwd");
        args.putString("uuid", "u-1");
        String[] heard = new String[1];
        try {
            PasswordRequest request = new PasswordRequest();
            request.setCallBackListener(new PasswordActionCallBackListener() {
                @Override
                public void onSuccess() {
                    heard[0] = "success";
                }

                @Override
                public void onFailure(String errMsg) {
                    heard[0] = errMsg;
                }
            });
            request.requestSimplePassword(args);
            for (int i = 0; i < 400 && heard[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("/simpwd/registSimplePwd.do?", server.requests.get(0));
            return heard[0];
        } finally {
            server.stop();
        }
    }
}
