package com.mivaro.mobile.microshop.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tabs: report and mine need a login, so a logged-out tap on mine opens the login and stays home;
 * the material tab lists its posts, a post whose good has a discount (show type 2) coupon too.
 */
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

    @Test
    public void theMaterialTabListsAPostWithADiscountCoupon() throws Exception {
        RoutedJsonServer server = new RoutedJsonServer();
        try {
            UrlConfig.sucsUrl = server.url() + "sucs";
            SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("new_coupon_switch", "0");
            server.route("queryForTKfind.json", "{\"code\":\"1\",\"data\":[{\"nick\":\"Ann\",\"description\":\"nice tea\",\"productInfo\":"
                    + "{\"generalCode\":\"000000000101\",\"supplierCode\":\"0000000070\",\"isUnionCommodity\":\"true\",\"commodityType\":\"0\","
                    + "\"commodityPrice\":\"59.90\",\"priceTypeCode\":\"4\",\"noConponCommision\":\"3.00\",\"rebateCommissionRate\":\"0.05\"}}]}");
            server.route("queryCouponInfo.json", "{\"data\":[{\"data\":{\"couponCommodityList\":[{\"commodityCode\":\"000000000101\","
                    + "\"supplierCode\":\"0000000070\",\"couponShowType\":\"2\",\"bounsAmount\":\"8.5\"}]}}]}");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((BottomTabBar) main.findViewById(R.id.bottom_bar)).getTabHost().getTabWidget().getChildTabViewAt(1).performClick();

            List<String> shown = new ArrayList<>();
            for (int i = 0; i < 400 && (server.find("queryCouponInfo.json") == null || !shown.contains("nice tea")); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                shown.clear();
                Screen.shownTexts(main.getWindow().getDecorView(), shown);
            }
            assertTrue(shown.toString(), shown.contains("nice tea") && shown.toString().contains("¥3.00"));
        } finally {
            SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("new_coupon_switch", "1");
            server.stop();
        }
    }
}
