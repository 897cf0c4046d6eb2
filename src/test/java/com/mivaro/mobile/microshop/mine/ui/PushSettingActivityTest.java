package com.mivaro.mobile.microshop.mine.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.PushSwitchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push settings: the page shows the stored push switch, and turning it off is kept once the push service takes it. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

    @Test
    public void turningTheSwitchOffIsKept() {
        PushSwitchUtils.setPushSwitch(RuntimeEnvironment.getApplication(), true);
        Activity activity = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        SwitchButtonView switchView = activity.findViewById(R.id.push_switch);
        assertTrue(switchView.isChecked());

        ((ViewGroup) switchView).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(switchView.isChecked());
        assertFalse(PushSwitchUtils.isPushSwitchOpen(activity));
    }
}
