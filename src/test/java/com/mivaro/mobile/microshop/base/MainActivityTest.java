package com.mivaro.mobile.microshop.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's tabs: report and mine need a login, so a logged-out tap on mine opens the login and stays home. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aLoggedOutTapOnMineOpensTheLogin() {
        PhoneNumberUtil.saveLoginType(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabHost tabs = ((BottomTabBar) main.findViewById(R.id.bottom_bar)).getTabHost();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // pages the main screen itself opened on the way up
        }

        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, tabs.getCurrentTab());
    }
}
