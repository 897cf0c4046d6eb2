package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.popularize.controller.CommodityShareController;
import com.mivaro.mobile.microshop.popularize.controller.ShareActionController;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The commodity share page with picture sharing only: its plain poster gets the commodity's price and QR code. */
@RunWith(RobolectricTestRunner.class)
public class CommodityPosterTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
        com.mivaro.mobile.base.config2.UrlConfig.sumisUrl = server.url() + "sumis";
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("SNEbuyShareImageSwitch", "1");
        SuningApplication.getInstance().getUserService().setLoginState(true);
    }

    @After
    public void stopServer() {
        SuningApplication.getInstance().getUserService().setLoginState(false);
        server.stop();
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void thePosterIsDrawn() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"spShareData\":{\"isSupportBySp\":\"0\"},"
                + "\"imgShareData\":{\"imgShareUrl\":\"http://m.shop.example/p/101\",\"shareId\":\"sh1\"},"
                + "\"txtShareData\":{\"txtShareUrl\":\"http://m.shop.example/t/101\"}}}");
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add("http://img.example/101.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateShareActivity.class)
                .putExtra("commodityCode", "000000000101").putExtra("supplierCode", "0000000000")
                .putExtra("commodityName", "Green Tea").putExtra("commodityPrice", "88.00")
                .putStringArrayListExtra("picList", pictures);
        CreateShareActivity page = Robolectric.buildActivity(CreateShareActivity.class, intent).setup().visible().get();
        for (int i = 0; i < 400 && field(page, CreateShareActivity.class, "mLinkBean") == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(page.isFinishing());
        CommodityShareController controller = (CommodityShareController) field(page, CreateShareActivity.class, "mCommodityShareHelper");

        controller.prepareShareData(); // what a share button's start of a share runs first

        ViewGroup poster = (ViewGroup) field(controller, ShareActionController.class, "posterLayout");
        assertNotNull(((ImageView) poster.findViewById(R.id.iv_qr_code)).getDrawable());
        String price = ((TextView) poster.findViewById(R.id.tv_special_price_value)).getText().toString();
        assertTrue(price, price.contains("88"));
    }
}
