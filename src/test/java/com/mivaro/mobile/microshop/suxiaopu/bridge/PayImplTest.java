package com.mivaro.mobile.microshop.suxiaopu.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.epa.kits.utils.ActivityLifecycleCallbackImpl;
import com.mivaro.mobile.mp.snmodule.pay.callback.PayCallback;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Host bridge, pay: a mini program's order opens the app's cashier, and a failed payment comes back to it with the fallback message. */
@RunWith(RobolectricTestRunner.class)
public class PayImplTest {

    @Test
    public void theMiniProgramsOrderOpensTheCashierAndAFailureComesBack() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityLifecycleCallbackImpl.getInstance());
        SNPay.getInstance().setSdkStarted(false);
        Activity miniProgram = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();

        new PayImpl().snPay(miniProgram, "{\\\"orderId\\\":\\\"O7\\\"}", new PayCallback() {
            @Override public void success() { results.add("success"); }
            @Override public void fail(String msg) { results.add("fail:" + msg); }
            @Override public void cancel() { results.add("cancel"); }
        });
        Intent started = shadowOf(miniProgram).getNextStartedActivity();
        assertEquals(CashierPrepareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"orderId\":\"O7\"}", started.getStringExtra("orderInfo"));

        SNPay.getInstance().setResultCode(SNPay.PayResultCode.FAILURE);
        SNPay.getInstance().finish();
        assertEquals(1, results.size());
        assertEquals("fail:订单支付失败，请您稍后再试", results.get(0));
    }
}
