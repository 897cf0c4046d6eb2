package com.mivaro.mobile.paysdk.pay.cashierpay.newActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.sheet.dense.SecSignFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Direct pay, second sign: the entry page asks for the simple password of the second signing when the cashier says so. */
@RunWith(RobolectricTestRunner.class)
public class DirectPayEnteryActivityTest {

    @Test
    public void aSecondSignAsksForTheSimplePasswordOnItsSheet() {
        CashierResponseInfoBean cashier = new CashierResponseInfoBean();
        cashier.setSimplePass("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectPayEnteryActivity.class)
                .putExtra("cashierBean", cashier).putExtra("isSecSign", true);

        DirectPayEnteryActivity entry = Robolectric.buildActivity(DirectPayEnteryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment sheet = entry.getSupportFragmentManager().findFragmentByTag(BaseSheetFragment.class.getSimpleName());
        assertNotNull(sheet);
        assertEquals(SecSignFragment.class, sheet.getClass());
    }

    @Test
    public void anUnknownPasswordTypeFallsBackToTheSimplePassword() {
        CashierResponseInfoBean cashier = new CashierResponseInfoBean();
        cashier.setSimplePass("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectPayEnteryActivity.class)
                .putExtra("cashierBean", cashier).putExtra("isSecSign", true);

        DirectPayEnteryActivity entry = Robolectric.buildActivity(DirectPayEnteryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment sheet = entry.getSupportFragmentManager().findFragmentByTag(BaseSheetFragment.class.getSimpleName());
        assertEquals(SecSignFragment.class, sheet.getClass());
    }
}
