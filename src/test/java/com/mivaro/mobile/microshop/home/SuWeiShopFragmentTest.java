package com.mivaro.mobile.microshop.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening the shop page: the shop's shelf groups are loaded, then the first page of the selected group's goods. */
@RunWith(RobolectricTestRunner.class)
public class SuWeiShopFragmentTest {

    @Test
    public void theSelectedGroupsGoodsFollowTheGroups() throws Exception {
        JsonServer server = new JsonServer();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            UrlConfig.sumisUrl = server.url() + "sumis";
            UrlConfig.xiaopuUrl = server.url() + "xp/";
            server.answer("{\"code\":\"1\",\"data\":{\"shopCode\":\"8001\"}}");
            ShopCodeManager.requestShopCode();
            for (int i = 0; i < 400 && !"8001".equals(ShopCodeManager.getShopCode2()); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            server.answer("{\"code\":\"1\",\"data\":[{\"groupId\":0,\"groupName\":\"" + main.getString(R.string.sxp_first_tab_name)
                    + "\"},{\"groupId\":7,\"groupName\":\"Tea\"}]}");
            SuWeiShopFragment shop = new SuWeiShopFragment();
            main.getFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
            // The goods are asked for only once the groups' answer is handled on the main thread.
            for (int i = 0; i < 400 && !server.requests.contains("/xp/xiaopu/public/qShelvesAllGroup-8001-v3-.htm"); i++) {
                Thread.sleep(25);
            }
            server.answer("{\"code\":\"1\",\"data\":{\"isDone\":1,\"commodityList\":[{\"commodityCode\":\"000000011\","
                    + "\"supplierCode\":\"0070091234\",\"commodityName\":\"Green tea\",\"commodityPrice\":\"9.90\"}]}}");
            for (int i = 0; i < 400 && shop.getPresenter().commodityList.isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(server.requests.contains("/xp/xiaopu/public/qShelvesGroupProd-8001-0-1-v3-.htm"));
            assertEquals("Green tea", shop.getPresenter().commodityList.get(0).getCommodityName());
            assertEquals(2, shop.getDelegateAdapter().getAdaptersCount());
        } finally {
            server.stop();
        }
    }
}
