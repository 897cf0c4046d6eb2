package com.mivaro.mobile.smallshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.carrefour.activity.CreateCarrefourShareActivity;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;
import com.mivaro.mobile.smallshop.widget.MyScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** Small shop, commodity page (activity version): the commodity of the shop is asked for in the stored city and district, and its price is shown; share opens the share page of that commodity, with its first picture, where a share channel copies its text. */
@RunWith(RobolectricTestRunner.class)
public class SSCommodityDetailActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        PreferenceUtil.putString("pg_city_code", "0250");
        PreferenceUtil.putString("pg_district_code", "025011");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCommodityIsAskedForInTheStoredRegionAndItsPriceIsShown() throws Exception {
        SSCommodityDetailActivity page = openApple();
        TextView price = page.findViewById(R.id.ss_commodity_detail_price);

        assertTrue(server.requests.get(0).startsWith("/sumis-web/smallShop/queryCommodityDetail.json?shopCode=S0017"
                + "&commodityCode=C1&supplierCode=0070091234&cityCode=0250&districtCode=025011"));
        assertEquals("¥12.50", price.getText().toString());
    }

    @Test
    public void shareOpensTheSharePageOfThatCommodity() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        server.answerFile("/a.png", png.toByteArray());
        SSCommodityDetailActivity page = openApple();

        Screen.tap(page.findViewById(R.id.ss_commodity_detail_share));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateCarrefourShareActivity.class.getName(), next.getComponent().getClassName());
        CreateCarrefourShareActivity share = Robolectric.buildActivity(CreateCarrefourShareActivity.class, next).setup().get();
        assertEquals("Apple", ((TextView) share.findViewById(com.mivaro.mobile.microshop.R.id.tv_small_program_title)).getText().toString());
        ImageView picture = share.findViewById(com.mivaro.mobile.microshop.R.id.iv_commodity_img);
        for (int i = 0; i < 400 && picture.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void aShareChannelOnTheSharePageCopiesTheCommodityText() throws Exception {
        SSCommodityDetailActivity page = openApple();
        Screen.tap(page.findViewById(R.id.ss_commodity_detail_share));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CreateCarrefourShareActivity share = Robolectric.buildActivity(CreateCarrefourShareActivity.class, next).setup().get();

        Screen.tap(share.findViewById(com.mivaro.mobile.microshop.R.id.tv_activity_share_weixin));
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("Apple\n") && copied.contains("12.50"));
    }

    @Test
    public void aFailedDetailShowsTheEmptyPageWithoutTheShareButton() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\",\"errorMsg\":\"busy\"}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SSCommodityDetailActivity.class)
                .putExtra("detail_shopcode", "S0017").putExtra("detail_commoditycode", "C1")
                .putExtra("detail_suppliercode", "0070091234");
        SSCommodityDetailActivity page = Robolectric.buildActivity(SSCommodityDetailActivity.class, start).setup().get();
        View share = page.findViewById(R.id.ss_commodity_detail_share);
        for (int i = 0; i < 400 && share.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, share.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ss_commodity_detail_no_data).getVisibility());
    }

    @Test
    public void shareKeepsACommodityNameWithAPlusSign() throws Exception {
        SSCommodityDetailActivity page = openCommodity("Apples 1+1");
        Screen.tap(page.findViewById(R.id.ss_commodity_detail_share));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CreateCarrefourShareActivity share = Robolectric.buildActivity(CreateCarrefourShareActivity.class, next).setup().get();
        assertEquals("Apples 1+1", ((TextView) share.findViewById(com.mivaro.mobile.microshop.R.id.tv_small_program_title)).getText().toString());
    }

    @Test
    public void theDetailScrollViewReportsItsScrollOffset() throws Exception {
        MyScrollView scroll = openApple().findViewById(R.id.ss_commodity_detail_scrollview);
        int[] seen = {-1};
        scroll.setScrollViewListener((x, y, oldx, oldy) -> seen[0] = y);
        scroll.onScrollChanged(0, 40, 0, 0);
        assertEquals(40, seen[0]);
    }

    /** The small shop's commodity page of an apple, once its detail has arrived. */
    private SSCommodityDetailActivity openApple() throws Exception {
        return openCommodity("Apple");
    }

    /** The small shop's commodity page of a commodity named name, once its detail has arrived. */
    private SSCommodityDetailActivity openCommodity(String name) throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodityDetail\":{\"commodityName\":\"" + name + "\","
                + "\"sellingPoint\":\"sweet\",\"commodityPrice\":\"12.50\",\"commissionPrice\":\"1.20\","
                + "\"commissionRate\":\"10\",\"monthlySales\":7,\"commodityType\":\"0\",\"commodityPic\":{\"1\":\"" + server.url() + "a.png\"}}}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SSCommodityDetailActivity.class)
                .putExtra("detail_shopcode", "S0017").putExtra("detail_commoditycode", "C1")
                .putExtra("detail_suppliercode", "0070091234");
        SSCommodityDetailActivity page = Robolectric.buildActivity(SSCommodityDetailActivity.class, start).setup().get();
        TextView price = page.findViewById(R.id.ss_commodity_detail_price);
        for (int i = 0; i < 400 && price.getText().length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }
}
