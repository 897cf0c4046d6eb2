package com.mivaro.mobile.paysdk.kernel.password.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.password.model.SecurityInfoBean;
import com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd.RetrievePayPwdActivity;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Retrieving the payment password: the validation rule is fetched and the retrieve screen opens with the user's quick card. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePayPwdManagerTest {

    @Test
    public void theRuleIsFetchedAndTheRetrieveScreenOpensWithTheQuickCard() throws Exception {
        JsonServer server = new JsonServer();
        SymmetricCrypto.createRandomKey();
        server.answer("{\"responseCode\":\"0000\",\"responseMsg\":\"ok\",\"responseData\":\"" + SymmetricCrypto.encrypt(
                "{\"quickCard\":true,\"sendSMS\":true,\"quickPayAuthInfo\":[{\"bankName\":\"Harbour Bank\",\"cardNo\":\"6222***2233\"}]}")
                + "\"}");
        EnvironmentUrls.getInstance().serviceBaseUrl = server.url();
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] dismissed = {false};
        try {
            new RetrievePayPwdManager().startRetrieveByPayPwd(caller, "P600", null, () -> dismissed[0] = true);
            for (int i = 0; i < 400 && !dismissed[0]; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("/sdkResetPwd/getValidateRule.do?", server.requests.get(0));
            Intent next = shadowOf(caller).getNextStartedActivity();
            assertNotNull("no screen opened", next);
            assertEquals(RetrievePayPwdActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("P600", next.getStringExtra("payOrderId"));
            assertEquals("PayPwd", next.getStringExtra("findType"));
            assertTrue(next.getBooleanExtra("isQuickCard", false));
            assertTrue(next.getBooleanExtra("isSendSMS", false));
        } finally {
            server.stop();
        }
    }

    /** The security info handed back to the cashier, here without security types, leaves the next parcel value whole. */
    @Test
    public void securityInfoWithoutTypesLeavesTheNextParcelValueWhole() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new SecurityInfoBean(), 0);
        parcel.writeString("next");
        parcel.setDataPosition(0);
        SecurityInfoBean read = parcel.readParcelable(SecurityInfoBean.class.getClassLoader());
        assertNull(read.getSecurityTypes());
        assertEquals("next", parcel.readString());
    }
}
