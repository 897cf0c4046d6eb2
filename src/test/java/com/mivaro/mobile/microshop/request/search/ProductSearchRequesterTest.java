package com.mivaro.mobile.microshop.request.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.MessageProbe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Store products: the clerk searches the goods to put in the store by keyword, category and sort. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchRequesterTest {

    private JsonServer server;
    private String baseUrl;
    private final MessageProbe page = new MessageProbe();

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        baseUrl = AppContext.BASE_URL;
        AppContext.BASE_URL = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AppContext.BASE_URL = baseUrl;
        server.stop();
    }

    @Test
    public void theFoundGoodsComeBackForTheList() throws Exception {
        server.answer("{\"successFlg\":\"1\",\"data\":[{\"partNumber\":\"p1\",\"name\":\"Phone X\",\"salePrice\":\"999\"}]}");
        new ProductSearchRequester(page).search("phone", "s9", "0", "0", "-1", "", "-1");

        @SuppressWarnings("unchecked")
        List<StoreInfo.Commodity> goods = (List<StoreInfo.Commodity>) page.await(845).obj;
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/suning-web-mobile/shopguide/searchProducts.do?"));
        assertTrue(request, request.contains("keyword=phone") && request.contains("storeId=s9"));
        assertEquals("Phone X", goods.get(0).name);
    }

    @Test
    public void aRefusedSearchIsReportedSoThePageShowsNoResult() throws Exception {
        server.answer("{\"successFlg\":\"0\",\"errorMsg\":\"busy\"}");
        new ProductSearchRequester(page).search("phone", "s9", "0", "0", "-1", "", "-1");

        page.await(846);
    }
}
