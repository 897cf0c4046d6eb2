package com.mivaro.mobile.microshop.withdraw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.ProductNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The withdrawal's code step shows the amount to withdraw after the currency sign. */
@RunWith(RobolectricTestRunner.class)
public class WithDrawSendCodeActivityTest {

    @Test
    public void theAmountShowsAfterTheCurrencySign() {
        Activity withdraw = Robolectric.buildActivity(Activity.class).setup().get();
        // The bundle the withdraw page hands on.
        Bundle bundle = new Bundle();
        bundle.putString("withdrawAuthPnone", "13800000000");
        bundle.putString("withdrawMoney", "129.00");
        new ProductNavigator(withdraw).toWithdrawConfirm(bundle);
        Intent intent = shadowOf(withdraw).getNextStartedActivity();

        Activity page = Robolectric.buildActivity(WithDrawSendCodeActivity.class, intent).setup().get();

        assertEquals("¥129.00", ((TextView) page.findViewById(R.id.tv_sendcode_money)).getText().toString());
    }
}
