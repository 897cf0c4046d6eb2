package com.mivaro.mobile.microshop.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.home.request.GradeCouponTask;
import com.mivaro.mobile.microshop.host.JsonServer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** New-member coupons: the goods of grade 1, fetched as the home tab fetches them, are shown as coupon cards. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewCouponActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sucsUrl = server.url() + "sucs";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCouponGoodsAreShown() throws Exception {
        server.answer("{\"cmmdty\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"allocateCouponCnt\":2,\"coupons\":["
                + "{\"commodityName\":\"Coupon Tea\",\"commodityCode\":\"000001\",\"supplierCode\":\"s1\",\"couponPrice\":\"5\",\"couponSpecialPrice\":\"4\"},"
                + "{\"commodityName\":\"Coupon Rice\",\"commodityCode\":\"000002\",\"supplierCode\":\"s2\",\"couponPrice\":\"8\"}]}}}");
        GradeCouponTask task = new GradeCouponTask();
        task.setParams("1", 200);
        Bundle bundle = new Bundle();
        bundle.putSerializable("couponBean", (Serializable) JsonServer.run(task).getData());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(home).goToNewCoupon(bundle);
        Intent started = shadowOf(home).getNextStartedActivity();

        HomeNewCouponActivity page = Robolectric.buildActivity(HomeNewCouponActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        HomeSecondCategoryActivityTest.texts(page.getWindow().getDecorView(), shown);

        assertTrue(shown.toString(), shown.contains("Coupon Tea"));
        assertEquals("/sucs/api/tuike/cmmdty/exclusiveCouponCmmdtyPic.json?cityCode=&picWidth=200&picHeight=200&grade=1",
                server.requests.get(0));
    }
}
