package com.mivaro.mobile.microshop.base.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.activity.HomeAdActivitiesActivity;
import com.mivaro.mobile.microshop.home.activity.HomeNewCouponActivity;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.microshop.webview.WebViewActivity;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Routers: a banner or push link opens the page its adTypeCode names (group-buy: web page by switch; ad: its activities; coupons; an order's commodity without a city), others the web page. */
@RunWith(RobolectricTestRunner.class)
public class MicroshopRouterTest {

    @Test
    public void aCommodityCodeLinkOpensTheCommodityOfItsAdId() {
        PageRouterUtils.homeBtnForward("https://m.example/a.html?adTypeCode=1013&adId=000000010001_0070000001");

        Intent next = nextStarted();
        assertEquals(CommodityActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("000000010001", next.getStringExtra("commodityCode"));
        assertEquals("0070000001", next.getStringExtra("supplierCode"));
    }

    @Test
    public void aLinkWithoutCodeOpensTheWebPageOfThatLink() {
        String url = "https://m.example/topic.html?id=7";
        PageRouterUtils.homeBtnForward(url);

        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("background"));
    }

    @Test
    public void aGroupBuyLinkOpensItsWebPageWhenTheSwitchSaysSo() {
        String link = "https://m.example/a.html?adTypeCode=3015&adId=000000010003_0070000003_PG9";
        SwitchManager switches = SwitchManager.getInstance(SuningApplication.getInstance());
        switches.putString("pingou_htmldetail", "");
        PageRouterUtils.homeBtnForward(link);
        Intent page = nextStarted();
        assertEquals(PgCommodityActivityNew.class.getName(), page.getComponent().getClassName());
        assertEquals("PG9", page.getStringExtra("pgActivityId"));

        switches.putString("pingou_htmldetail", "1");
        PageRouterUtils.homeBtnForward(link);
        Intent web = nextStarted();
        switches.putString("pingou_htmldetail", "");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(UrlConfig.cuxiaoUrl + "gyProDetail.html?actId=PG9", web.getStringExtra("background"));
    }

    @Test
    public void aHomeMenuAdLinkOpensTheActivitiesOfItsAd() {
        PageRouterUtils.homeBtnForward("https://m.example/a.html?adTypeCode=3001&adId=AD77&acceptAd=1");

        Intent next = nextStarted();
        assertEquals(HomeAdActivitiesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AD77", next.getStringExtra("adId"));
        assertEquals("1", next.getStringExtra("acceptAd"));
    }

    @Test
    public void theCouponCodeOpensTheCouponPage() {
        PageRouterUtils.homeBtnForward("https://m.example/a.html?adTypeCode=3035");

        Intent next = nextStarted();
        assertEquals(HomeNewCouponActivity.class.getName(), next.getComponent().getClassName());
        HomeNewCouponActivity page = Robolectric.buildActivity(HomeNewCouponActivity.class, next).setup().get();
        assertTrue(page.findViewById(R.id.dialog_new_coupon_cancel).isShown());
    }

    @Test
    public void anOrderCommodityLinkWithoutCityOpensItsCommodity() throws Exception {
        JsonServer server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        try {
            server.answer("{\"data\":{\"commodityName\":\"Old Phone\",\"commodityCode\":\"C7\",\"supplierCode\":\"S7\"}}");
            // as an order of the order list links it
            PageRouterUtils.homeBtnForward("http://m.mall.example/?adTypeCode=3038&commodityCode=C7&supplierCode=S7&treasureflag");

            Intent next = nextStarted();
            assertEquals(CommodityActivityNew.class.getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(CommodityActivityNew.class, next).setup();
            String detail = "/sumis-web/tuike/commodity/v1/queryOfflineCommodityInfo.json";
            for (int i = 0; i < 400 && !server.requests.contains(detail); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String body = server.bodies.get(server.requests.indexOf(detail));
            assertTrue(body, body.startsWith("commodityCode=C7&supplierCode=S7&cityCode=&storeCode=&"));
        } finally {
            server.stop();
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
