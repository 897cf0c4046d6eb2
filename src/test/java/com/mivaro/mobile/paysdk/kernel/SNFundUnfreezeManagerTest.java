package com.mivaro.mobile.paysdk.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.wap.PayFundUnfreezeWapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Unfreezing the wallet: the unfreeze H5 page opens, and leaving it tells the waiting payment that it was aborted. */
@RunWith(RobolectricTestRunner.class)
public class SNFundUnfreezeManagerTest {

    @Test
    public void theUnfreezePageOpensAndLeavingItAbortsTheUnfreeze() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EnvironmentUrls.getInstance().fundUnFreezeUrl = "https://pay.example/unfreeze/toFundUnfreeze.htm";
        KernelConfig.CashierResult[] heard = new KernelConfig.CashierResult[1];
        SNFundUnfreezeManager.getInstance().setListener(result -> heard[0] = result);

        SNFundUnfreezeManager.getInstance().startUnfreezeWap(caller);

        Intent page = shadowOf(caller).getNextStartedActivity();
        assertEquals(PayFundUnfreezeWapActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(
                "https://pay.example/unfreeze/toFundUnfreeze.htm?source=5&sceneCode=1&backUrl="));
        assertTrue(SNFundUnfreezeManager.getInstance().getUnfreezing());

        ActivityController<PayFundUnfreezeWapActivity> wap =
                Robolectric.buildActivity(PayFundUnfreezeWapActivity.class, page).setup();
        wap.get().findViewById(R.id.imageView_back).performClick();

        assertEquals(KernelConfig.CashierResult.ABORT, heard[0]);
        assertFalse(SNFundUnfreezeManager.getInstance().getUnfreezing());
        assertTrue(wap.get().isFinishing());
    }
}
