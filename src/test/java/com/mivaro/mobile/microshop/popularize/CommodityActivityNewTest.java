package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.mivaro.mobile.ebuy.barcode.util.BarcodePrefs;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.home.activity.MaterialVideoPlayerActivity;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;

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
 * The commodity page, opened as a goods cell opens it: its head shows the commodity and its price, a video heads its
 * pictures and plays on a tap; opened for a ten-commodity, it shows the delivery address the user chose.
 */
@RunWith(RobolectricTestRunner.class)
public class CommodityActivityNewTest {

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
    public void theHeadShowsTheCommodity() throws Exception {
        server.answer("{\"cmmdty\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodity\":{\"commodityName\":\"Green Tea Gift Box\","
                + "\"commodityCode\":\"000000000101\",\"supplierCode\":\"0000000000\",\"commodityPrice\":\"88.00\"}}},"
                + "\"picList\":[\"//img.example/1.jpg\"]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("commodityCode", "000000000101");
        extras.putString("supplierCode", "0000000000");
        new IntentNavigator(caller).goToCommodityNew(extras);
        Intent started = shadowOf(caller).getNextStartedActivity();

        CommodityActivityNew page = Robolectric.buildActivity(CommodityActivityNew.class, started).setup().visible().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Green Tea Gift Box"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }

        assertTrue(shown.toString(), shown.contains("Green Tea Gift Box"));
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.endsWith("88.00")));
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith(
                "/sucs/api/tuike/cmmdty/promotionInfoPic.json?commodityCode=000000000101&supplierCode=0000000000&"));
    }

    private CommodityActivityNew open(Bundle extras) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(caller).goToCommodityNew(extras);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CommodityActivityNew.class, started).setup().visible().get();
    }

    /** The shown texts once one of them holds text (or after 10 s). */
    private static List<String> awaitShown(Activity page, String text) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && shown.stream().noneMatch(t -> t.contains(text)); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }
        return shown;
    }

    @Test
    public void aVideoHeadsThePicturesAndPlaysOnATap() throws Exception {
        server.answer("{\"cmmdty\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodity\":{\"commodityName\":\"Green Tea Gift Box\","
                + "\"commodityCode\":\"000000000101\",\"supplierCode\":\"0000000000\",\"commodityPrice\":\"88.00\"}}},"
                + "\"picList\":[\"//img.example/1.jpg\",\"//img.example/2.jpg\"],"
                + "\"picVideo\":{\"code\":\"1\",\"data\":[{\"videoUrl\":\"" + server.url() + "tea.mp4\","
                + "\"videoCoverUrl\":\"//img.example/cover.jpg\",\"videoTime\":\"00:15\"}]}}");
        Bundle extras = new Bundle();
        extras.putString("commodityCode", "000000000101");
        extras.putString("supplierCode", "0000000000");
        CommodityActivityNew page = open(extras);

        List<String> shown = awaitShown(page, "00:15");
        assertTrue(shown.toString(), shown.contains("00:15"));
        page.findViewById(R.id.ll_start_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.findViewById(R.id.yzm_btn_stop).isShown());
        assertFalse(page.findViewById(R.id.iv_bg_video).isShown());
    }

    @Test
    public void theVideoMaterialPlaysOnATap() throws Exception {
        UrlConfig.sumisUrl = server.url() + "sumis/";
        SuningSP.getInstance().putPreferencesVal("SCtest", "SCtestB"); // the A/B group that gets the found materials
        server.answer("{\"cmmdty\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodity\":{\"commodityName\":\"Green Tea Gift Box\","
                + "\"commodityCode\":\"000000000101\",\"supplierCode\":\"0000000000\"}}},\"code\":\"1\",\"data\":[{\"id\":77,\"type\":2,"
                + "\"videoDto\":{\"videoUrl\":\"http://video.example/tea.mp4\",\"title\":\"How to brew green tea\"}}]}");
        Bundle extras = new Bundle();
        extras.putString("commodityCode", "000000000101");
        extras.putString("supplierCode", "0000000000");
        CommodityActivityNew page = open(extras);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("How to brew green tea"); i++) {
            page.recyclerView.scrollBy(0, 100); // a finger's swipe down to the material floor
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }

        Screen.tap(page.findViewById(R.id.img_video));

        Intent played = shadowOf(page).getNextStartedActivity();
        assertEquals(MaterialVideoPlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("http://video.example/tea.mp4", played.getStringExtra("video_url"));
    }

    @Test
    public void aTenCommodityShowsTheChosenDeliveryAddress() throws Exception {
        UrlConfig.sumisUrl = server.url() + "sumis/";
        server.answer("{\"data\":{\"commodityName\":\"Green Tea Gift Box\",\"commodityCode\":\"000000000101\","
                + "\"supplierCode\":\"0000000000\",\"commodityPrice\":\"88.00\",\"commodityPic\":[{\"cmmdtyUrl\":\"//img.example/1.jpg\"},"
                + "{\"cmmdtyUrl\":\"//img.example/2.jpg\"}]}}");
        // As the address dialog keeps the user's choice.
        BarcodePrefs.init(RuntimeEnvironment.getApplication());
        String custNum = SuningApplication.getInstance().getUserService().getCustNum();
        BarcodePrefs.getInstance().putString(custNum + "SelectAddress", "Jiangsu Nanjing Xuanwu");
        // The extras MicroshopRouter.goTenCommodity puts.
        Bundle extras = new Bundle();
        for (String key : new String[] {"cityCode", "store_code", "storeId", "marketingActivityType", "fixActivityType", "activityId"}) {
            extras.putString(key, "");
        }
        extras.putString("commodityCode", "000000000101");
        extras.putString("supplierCode", "0000000000");
        extras.putBoolean("isTenCommodity", true);
        CommodityActivityNew page = open(extras);
        List<String> head = awaitShown(page, "Green Tea Gift Box");
        assertTrue(head.toString(), head.stream().anyMatch(t -> t.contains("Green Tea Gift Box")));

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Jiangsu Nanjing Xuanwu"); i++) {
            page.recyclerView.scrollToPosition(1); // the floor under the head, again if later floors came in meanwhile
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("Jiangsu Nanjing Xuanwu"));
    }
}
