package com.mivaro.mobile.paysdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.epa.kits.utils.ActivityLifecycleCallbackImpl;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A payment opens the cashier's prepare screen with the order; a second call while it runs opens none. */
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
}
