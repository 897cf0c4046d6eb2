package com.mivaro.mobile.paysdk.pay.qpayfirst.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUtil;
import com.mivaro.mobile.paysdk.kernel.password.manager.PaySwitchObserver;
import com.mivaro.mobile.paysdk.kernel.password.model.PaySwitchBean;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.CashierResponse;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding a bank card: the card number is checked by quickPayCheckNewCardBin.do and the card's bank comes back (as QPayAddCardFragment asks). */
@RunWith(RobolectricTestRunner.class)
public class QuickPayRequestTest {

    @Test
    public void theNewCardIsCheckedAndItsBankReachesTheCardScreen() throws Exception {
        JsonServer server = new JsonServer();
        SymmetricCrypto.createRandomKey();
        server.answer("{\"responseCode\":\"0000\",\"responseMsg\":\"ok\",\"responseData\":\""
                + SymmetricCrypto.encrypt("{\"bankName\":\"Harbour Bank\",\"cardType\":\"1\",\"payTypeCode\":\"EPP_QPAY\"}") + "\"}");
        EnvironmentConfig.getInstance2().serviceBaseUrl = server.url();
        Bundle args = new Bundle();
        args.putString("payOrderId", "P300");
        args.putString("cardNo", "6222020200112233");
        SignedResponse[] got = new SignedResponse[1];
        try {
            QuickPayRequest request = new QuickPayRequest();
            request.setCardBinCheckCallback(result -> got[0] = result);
            request.checkNewCardBin(args, false);
            for (int i = 0; i < 400 && got[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("/card/quickPayCheckNewCardBin.do", server.requests.get(0));
            assertTrue(server.bodies.get(0).length() > 0);
            assertNotNull("no answer", got[0]);
            CardBinCheck check = (CardBinCheck) got[0].getPayload();
            assertEquals("Harbour Bank", check.getBankName());
            assertEquals("1", check.getCardType());
        } finally {
            server.stop();
        }
    }

    /** The pay config's page texts stay the card pages' declare and compliance texts; its token and key are kept apart. */
    @Test
    public void theCardPagesTextsAreNotTheConfigsTokenAndKey() throws Exception {
        PaySwitchBean bean = new PaySwitchBean();
        bean.setSessionToken("Card details are kept by the bank");
        bean.setSessionKey("Credit card terms apply");
        bean.setToken("tok-1");
        bean.setKey("key-1");
        bean.setSignAlgorithm(PaySdkConfig.signAlgorithm);
        bean.setSignatureConfig(PaySdkConfig.getSignatureConfig());
        CashierResponse response = new CashierResponse(new JSONObject("{\"responseCode\":\"0000\"}"));
        response.setPayload(bean);
        new PaySwitchObserver(RuntimeEnvironment.getApplication()).onResponse2(response);
        assertEquals("Card details are kept by the bank", PaySdkConfig.getSessionToken());
        assertEquals("Credit card terms apply", PaySdkConfig.getSessionKey());
        assertEquals("key-1", EnvironmentUtil.getPayPublicKey().aesKey);
        PaySdkConfig.clearSession();
    }
}
