package com.mivaro.mobile.microshop.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Grade coupons: the goods of the member's coupon grade are listed, one row each; a coupon good whose coupon info has not
 * come shows its plain price.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGradeCouponActivityTest {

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
    public void theGoodsOfTheGradeAreListed() throws Exception {
        server.answer("{\"cmmdty\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"usableCoupon\":["
                + "{\"commodityName\":\"Grade Tea\",\"commodityCode\":\"000001\",\"supplierCode\":\"s1\",\"commodityPrice\":\"9\"},"
                + "{\"commodityName\":\"Grade Rice\",\"commodityCode\":\"000002\",\"supplierCode\":\"s2\",\"commodityPrice\":\"19\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeGradeCouponActivity.class).putExtra("couponGrade", "2");
        HomeGradeCouponActivity page = Robolectric.buildActivity(HomeGradeCouponActivity.class, intent).setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Grade Rice"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            HomeSecondCategoryActivityTest.texts(page.getWindow().getDecorView(), shown);
        }

        assertTrue(shown.toString(), shown.contains("Grade Tea") && shown.contains("Grade Rice"));
        assertEquals("/sucs/api/tuike/cmmdty/exclusiveNewCouponCmmdtyPic.json?cityCode=&picWidth=200&picHeight=200&grade=2",
                server.requests.get(0));
        assertEquals(View.GONE, page.findViewById(R.id.ll_grade_net_error).getVisibility());
    }

    @Test
    public void aCouponGoodWithoutItsCouponInfoShowsItsPrice() throws Exception {
        server.answer("{\"cmmdty\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"usableCoupon\":["
                + "{\"commodityName\":\"Grade Tea\",\"commodityCode\":\"000001\",\"supplierCode\":\"s1\",\"commodityPrice\":\"9\","
                + "\"couponActiveId\":\"a1\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeGradeCouponActivity.class).putExtra("couponGrade", "2");
        HomeGradeCouponActivity page = Robolectric.buildActivity(HomeGradeCouponActivity.class, intent).setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Grade Tea"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            HomeSecondCategoryActivityTest.texts(page.getWindow().getDecorView(), shown);
        }

        assertTrue(shown.toString(), shown.contains("Grade Tea") && shown.contains("\u00a59"));
    }
}
