package com.mivaro.mobile.rechargepaysdk.pay.common.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.config.RechargeEnvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recharge cashier's first request, as the recharge PrepareActivity sends it. */
@RunWith(RobolectricTestRunner.class)
public class RechargeRequestHelperTest {

    @Test
    public void theRechargeCashierIsAskedForAndItsAnswerCodeReachesTheCaller() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"responseCode\":\"0001\",\"responseMsg\":\"recharge closed\",\"responseData\":\"\"}");
        RechargeEnvConfig.getInstance3().serviceBaseUrl = server.url();
        Bundle extras = new Bundle();
        extras.putString("orderInfo", "R100");
        SignedResponse[] got = new SignedResponse[1];
        try {
            String url = new RechargeRequestHelper<CashierResponseInfoBean>().showCashier(extras,
                    result -> got[0] = result, error -> { }, CashierResponseInfoBean.class);
            for (int i = 0; i < 400 && got[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(server.url() + "recharge/showCashier.do?", url);
            assertEquals("/recharge/showCashier.do?", server.requests.get(0));
            assertNotNull("no answer", got[0]);
            assertEquals("0001", got[0].getResponseCode());
            assertEquals("recharge closed", got[0].getResponseMsg());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theRechargePaymentCarriesTheProviderCode() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"responseCode\":\"0001\",\"responseMsg\":\"declined\",\"responseData\":\"\"}");
        RechargeEnvConfig.getInstance3().serviceBaseUrl = server.url();
        Bundle extras = new Bundle();
        extras.putString("payOrderId", "R100");
        extras.putString("providerCode", "P01");
        extras.putString("payTypeCode", "EPP_BALANCE");
        SymmetricCrypto.createRandomKey();
        String key = SymmetricCrypto.randomKey;
        SignedResponse[] got = new SignedResponse[1];
        try {
            new RechargeRequestHelper<CashierResponseInfoBean>().dispatchRequest(extras, 1001,
                    result -> got[0] = result, CashierResponseInfoBean.class);
            for (int i = 0; i < 400 && got[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("/recharge/submit.do?", server.requests.get(0));
            SymmetricCrypto.randomKey = key;
            String sent = SymmetricCrypto.decryptWithType(
                    server.bodies.get(0).replaceAll(".*data=([0-9A-F]*).*", "$1"), 0, "AES");
            assertTrue(sent, sent.contains("\"providerCode\":\"P01\""));
        } finally {
            server.stop();
        }
    }
}
