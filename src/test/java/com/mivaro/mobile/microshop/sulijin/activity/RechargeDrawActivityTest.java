package com.mivaro.mobile.microshop.sulijin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.sulijin.fragment.DrawFragment;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cash gift links: the withdraw link opens the withdraw form. */
@RunWith(RobolectricTestRunner.class)
public class RechargeDrawActivityTest {

    @Test
    public void theWithdrawLinkOpensTheWithdrawForm() {
        PageRouterUtils.homeBtnForward("https://m.example/a.html?adTypeCode=3049");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeDrawActivity.class.getName(), next.getComponent().getClassName());

        RechargeDrawActivity page = Robolectric.buildActivity(RechargeDrawActivity.class, next).setup().get();
        assertTrue(page.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof DrawFragment);
    }
}
