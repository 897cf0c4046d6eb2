package com.mivaro.mobile.paysdk.pay.fastpay.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.FastPaymentResponse;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One-tap pay: a verified one-tap payment (request 1026, as FastPayNewFragment sends it) goes to openAndPay.do and its result scene comes back; the end of a one-tap payment reaches the page that opened it once. */
@RunWith(RobolectricTestRunner.class)
public class FastPayNetHelperTest {

    @Test
    public void theOneTapPaymentIsSentAndItsResultReachesThePaySheet() throws Exception {
        JsonServer server = new JsonServer();
        SymmetricCrypto.createRandomKey();
        server.answer("{\"responseCode\":\"0000\",\"responseMsg\":\"ok\",\"responseData\":\""
                + SymmetricCrypto.encrypt("{\"payResultScene\":\"SUCCESS\",\"needSms\":false,\"showCashierSerialNo\":\"S9\"}") + "\"}");
        EnvironmentConfig.getInstance2().serviceBaseUrl = server.url();
        Bundle args = new Bundle();
        args.putString("ifaaMessage", "ifaa-ok");
        args.putString("singleClickPaySerialNo", "SC1");
        SignedResponse[] got = new SignedResponse[1];
        try {
            new FastPayNetHelper<FastPaymentResponse>().dispatchRequest(args, 1026, result -> got[0] = result,
                    FastPaymentResponse.class);
            for (int i = 0; i < 400 && got[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/singleClickPay/openAndPay.do"));
            assertTrue(server.bodies.get(0).length() > 0);
            assertNotNull("no answer", got[0]);
            FastPaymentResponse payment = (FastPaymentResponse) got[0].getPayload();
            assertEquals("SUCCESS", payment.getPayResultScene());
            assertEquals("S9", payment.getShowCashierSerialNo());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theEndOfAOneTapPaymentReachesThePageThatOpenedItOnce() {
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        int[] results = new int[1];
        SNFastPayManager.getInstance().openSingleClickPay(cashier, new Bundle(), (result, bundle) -> results[0]++);

        SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, null);
        SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, null);

        assertEquals(1, results[0]);
    }
}
