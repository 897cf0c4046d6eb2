package com.mivaro.mobile.paysdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.epa.kits.utils.ActivityLifecycleCallbackImpl;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.rechargepaysdk.pay.CashierManager.CashierStatus;
import com.mivaro.mobile.transfersdk.pay.CashierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A payment opens the cashier's prepare screen with the order; a second call while it runs opens none; a result reaches its SDK's listener. */
@RunWith(RobolectricTestRunner.class)
public class SNPayTest {

    @Test
    public void payOpensThePrepareScreenWithTheOrderOnce() {
        // As at the program's start (once a process; Robolectric makes an application a test).
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityLifecycleCallbackImpl.getInstance());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("payOrderId", "P100");

        SNPay.getInstance().pay(extras, caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(CashierPrepareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("P100", started.getStringExtra("payOrderId"));

        SNPay.getInstance().pay(extras, caller);
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void transferAndRechargeResultsReachTheListenersSetOnTheirManagers() {
        Object[] got = new Object[2];
        CashierManager.getInstance().setCashierInterface((result, params) -> got[0] = result);
        CashierManager.getInstance().setSdk(CashierManager.PayResult.SUCCESS);
        SNPay.getInstance().setRuleCheckBox(true);
        SNPay.getInstance().finish();
        com.mivaro.mobile.rechargepaysdk.pay.CashierManager recharge = com.mivaro.mobile.rechargepaysdk.pay.CashierManager.getInstance();
        recharge.setCashierInterface((status, params) -> got[1] = status);
        recharge.setStatus(CashierStatus.ABORT);
        SNPay.getInstance().setRechargeFlag(true);
        SNPay.getInstance().finish();
        assertEquals(CashierManager.PayResult.SUCCESS, got[0]);
        assertEquals(CashierStatus.ABORT, got[1]);
    }
}
