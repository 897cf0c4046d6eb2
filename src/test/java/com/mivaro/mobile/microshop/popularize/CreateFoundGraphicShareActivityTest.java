package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share a found graphic (other version): the page asks for the commodity's share link and then shows the filled share picture. */
@RunWith(RobolectricTestRunner.class)
public class CreateFoundGraphicShareActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sucsUrl = server.url() + "sucs";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSharePictureIsShownOnceTheLinkIsThere() throws Exception {
        server.answer("{}");
        ProductDetailBean product = new ProductDetailBean();
        product.setCommodityCode("000000000101");
        product.setSupplierCode("0070");
        product.setCommodityName("Cup");
        product.setCommodityPrice("9.90");
        Intent intent = new Intent().putExtra("productGoods", product);
        CreateFoundGraphicShareActivity page = Robolectric.buildActivity(CreateFoundGraphicShareActivity.class, intent).setup().get();
        View sharePicture = page.findViewById(R.id.share_comodity_pic);
        for (int i = 0; i < 400 && sharePicture.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/sucs/api/tuike/share/promotionLink.json?commodityCode=000000000101&supplierCode=0070&"));
        assertEquals(View.VISIBLE, sharePicture.getVisibility());
        assertEquals("Cup", ((TextView) sharePicture.findViewById(R.id.tv_name)).getText().toString());
    }
}
