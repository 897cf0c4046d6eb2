package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.config.TransferUrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The transfer cashier's first request, as the transfer CashierPrepareActivity sends it. */
@RunWith(RobolectricTestRunner.class)
public class ShowCashierRequestTest {

    @Test
    public void theTransferCashierIsAskedForAndItsAnswerCodeReachesTheCaller() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"responseCode\":\"0001\",\"responseMsg\":\"transfer limit\",\"responseData\":\"\"}");
        TransferUrlConfig.getInstance().serviceBaseUrl = server.url();
        Bundle extras = new Bundle();
        extras.putString("orderInfo", "T100");
        SignedResponse[] got = new SignedResponse[1];
        try {
            String url = new ShowCashierRequest<CashierResponseInfoBean>().requestShowCashier(extras,
                    result -> got[0] = result, error -> { }, CashierResponseInfoBean.class);
            for (int i = 0; i < 400 && got[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(server.url() + "showCashier/sdkTransShowCashier.do?", url);
            assertEquals("/showCashier/sdkTransShowCashier.do?", server.requests.get(0));
            assertNotNull("no answer", got[0]);
            assertEquals("0001", got[0].getResponseCode());
            assertEquals("transfer limit", got[0].getResponseMsg());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anAnswerWithoutDataReachesTheCallerAsNull() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"responseCode\":\"0001\",\"responseMsg\":\"transfer limit\"}");
        TransferUrlConfig.getInstance().serviceBaseUrl = server.url();
        Bundle extras = new Bundle();
        extras.putString("orderInfo", "T100");
        boolean[] called = new boolean[1];
        try {
            new ShowCashierRequest<CashierResponseInfoBean>().requestShowCashier(extras,
                    result -> called[0] = result == null, error -> { }, CashierResponseInfoBean.class);
            for (int i = 0; i < 400 && !called[0]; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("the caller got no answer", called[0]);
        } finally {
            server.stop();
        }
    }
}
