package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cashier's first request (show cashier by pay order id), as CashierPrepareActivity sends it. */
@RunWith(RobolectricTestRunner.class)
public class CashierNetRequestTest {

    @Test
    public void theShowCashierRequestIsPostedForThePayOrderAndTheAnswerCodeReachesTheCaller() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"responseCode\":\"5015\",\"responseMsg\":\"order closed\",\"responseData\":\"\"}");
        EnvironmentConfig.getInstance2().baseUrl = server.url();
        Bundle extras = new Bundle();
        extras.putString("payOrderId", "P100");
        SignedResponse[] got = new SignedResponse[1];
        try {
            String url = new CashierNetRequest<CashierResponseInfoBean>().buildUrl(extras, 0,
                    result -> got[0] = result, error -> { }, CashierResponseInfoBean.class);
            for (int i = 0; i < 200 && got[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(server.url() + "showNewCashier/sdkShowNewCashierAndCouponsByPayOrderId.do", url);
            assertEquals("/showNewCashier/sdkShowNewCashierAndCouponsByPayOrderId.do", server.requests.get(0));
            assertTrue(server.bodies.get(0).length() > 0);
            assertNotNull("no answer", got[0]);
            assertEquals("5015", got[0].getResponseCode());
            assertEquals("order closed", got[0].getResponseMsg());
        } finally {
            server.stop();
        }
    }
}
