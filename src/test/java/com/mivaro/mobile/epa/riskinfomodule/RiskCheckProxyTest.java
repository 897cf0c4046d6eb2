package com.mivaro.mobile.epa.riskinfomodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mivaro.mobile.epa.riskinfomodule.activity.RiskCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A risk check opens the check screen for its event code; without one the caller hears FAIL at once. */
@RunWith(RobolectricTestRunner.class)
public class RiskCheckProxyTest {

    @Test
    public void theSafeCheckOpensTheCheckScreenWithTheEventCode() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RiskCheckProxy.getInstance().gotoSafeCheck(caller, "E100", null);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(RiskCheckActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("E100", started.getStringExtra("eventCode"));
    }

    @Test
    public void aCheckWithoutEventCodeFailsWithoutAScreen() {
        Application app = RuntimeEnvironment.getApplication();
        RiskCheckProxy.CheckResultEnum[] heard = new RiskCheckProxy.CheckResultEnum[1];
        RiskCheckProxy.getInstance().gotoSafeCheck(app, "", (result, message, data) -> heard[0] = result);

        assertEquals(RiskCheckProxy.CheckResultEnum.FAIL, heard[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
