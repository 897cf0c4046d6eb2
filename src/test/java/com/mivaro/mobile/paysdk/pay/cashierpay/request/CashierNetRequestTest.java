package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentDetail;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.CookieHandler;

/** The cashier's requests: show cashier (pay in the cashier sheet), the loan instalment query (loan pay), the pay SMS code. */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (another instrumentation set): CashierNetRequest keeps the base URL of its first load in a static,
// and pay pages of other tests load it first. The JVM-wide cookie handler that this sandbox's app sets is put back after.
@Config(instrumentedPackages = "com.mivaro.mobile.paysdk.pay.cashierpay.request")
public class CashierNetRequestTest {

    /** One server for the class: CashierNetRequest keeps the base URL it first sees in a static field. */
    private static JsonServer server;
    private static CookieHandler cookies;

    @BeforeClass
    public static void startServer() throws Exception {
        cookies = CookieHandler.getDefault();
        server = new JsonServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        CookieHandler.setDefault(cookies);
    }

    @Before
    public void pointTheCashierAtTheServer() {
        server.requests.clear();
        server.bodies.clear();
        EnvironmentConfig.getInstance2().baseUrl = server.url();
    }

    @Test
    public void theShowCashierRequestIsPostedForThePayOrderAndTheAnswerCodeReachesTheCaller() throws Exception {
        server.answer("{\"responseCode\":\"5015\",\"responseMsg\":\"order closed\",\"responseData\":\"\"}");
        Bundle extras = new Bundle();
        extras.putString("payOrderId", "P100");
        SignedResponse[] got = new SignedResponse[1];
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
    }

    /** Loan / instalment pay: request 1034, as InstallManager sends it, asks loanPay/queryLoanInfo.do for the instalments. */
    @Test
    public void theLoanInfoIsAskedForTheOrderAndItsInstalmentsReachTheCashier() throws Exception {
        SymmetricCrypto.createRandomKey();
        String data = "{\"able\":true,\"canInstalment\":true,\"instalmentInfos\":[{\"instalments\":\"3\",\"rate\":\"0.5\"},"
                + "{\"instalments\":\"6\",\"rate\":\"0.8\"}]}";
        server.answer("{\"responseCode\":\"0000\",\"responseMsg\":\"ok\",\"responseData\":\""
                + SymmetricCrypto.encrypt(data) + "\"}");
        Bundle args = new Bundle();
        args.putString("payOrderId", "P200");
        SignedResponse[] got = new SignedResponse[1];
        new CashierNetRequest<InstallmentDetail>().dispatchRequest(args, 1034, result -> got[0] = result,
                InstallmentDetail.class);
        for (int i = 0; i < 400 && got[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/loanPay/queryLoanInfo.do", server.requests.get(0));
        assertTrue(server.bodies.get(0).length() > 0);
        assertNotNull("no answer", got[0]);
        InstallmentDetail detail = (InstallmentDetail) got[0].getPayload();
        assertTrue(detail.isAble() && detail.isCanInstalment());
        assertEquals(2, detail.getInstalmentInfos().size());
        assertEquals("6", detail.getInstalmentInfos().get(1).getInstalments());
    }

    /** Pay with an SMS code: request 1002, as SmsPayFragment sends it, asks sdkSendSms/sendSms.do for the code. */
    @Test
    public void theSmsCodeIsAskedForThePayOrder() throws Exception {
        SymmetricCrypto.createRandomKey();
        server.answer("{\"responseCode\":\"0000\",\"responseMsg\":\"ok\",\"responseData\":\""
                + SymmetricCrypto.encrypt("{\"payOrderId\":\"P400\",\"smsType\":\"PAY\"}") + "\"}");
        Bundle args = new Bundle();
        args.putString("payOrderId", "P400");
        args.putString("smsType", "PAY");
        SignedResponse[] got = new SignedResponse[1];
        new CashierNetRequest<SmsResponseInfo>().dispatchRequest(args, 1002, result -> got[0] = result,
                SmsResponseInfo.class);
        for (int i = 0; i < 400 && got[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/sdkSendSms/sendSms.do", server.requests.get(0));
        assertNotNull("no answer", got[0]);
        assertEquals("P400", ((SmsResponseInfo) got[0].getPayload()).getPayOrderId());
    }

    /** Pay (1001) and the second-sign SMS (1037) with the debug log on: the card's expiry and the password are not logged. */
    @Test
    public void thePaymentAndSecondSignBodiesWithPasswordAndCardStayOutOfTheLog() throws Exception {
        SymmetricCrypto.createRandomKey();
        KernelConfig.setTestMode(true);
        try {
            Bundle args = new Bundle();
            args.putString("payOrderId", "P500");
            args.putString("expDate", "0928");
            args.putString("", "135790"); // the key these two requests read the password from
            new CashierNetRequest<SmsResponseInfo>().dispatchRequest(args, 1001, result -> { }, SmsResponseInfo.class);
            new CashierNetRequest<SmsResponseInfo>().dispatchRequest(args, 1037, result -> { }, SmsResponseInfo.class);
            for (int i = 0; i < 200 && server.requests.size() < 2; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            KernelConfig.setTestMode(false);
        }
        assertEquals(2, server.requests.size());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("0928") || item.msg.contains("135790"));
        }
    }
}
