package com.mivaro.mobile.microshop.request;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.im.clerk.account.AccountManager;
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

/** Store setup: the store page loads the clerk's store and adds labels through the clerk server. */
@RunWith(RobolectricTestRunner.class)
public class BrandRequestManagerTest {

    private JsonServer server;
    private String baseUrl;
    private final MessageProbe page = new MessageProbe();

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        baseUrl = AppContext.BASE_URL;
        AppContext.BASE_URL = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        BrandRequestManager.getInstance().setHandler(page);
    }

    @After
    public void stopServer() {
        AppContext.BASE_URL = baseUrl;
        server.stop();
    }

    @Test
    public void theStoreIsLoadedAndKeptForTheOtherPages() throws Exception {
        server.answer("{\"successFlg\":\"1\",\"storeId\":\"s9\",\"wdName\":\"Anna's shop\","
                + "\"labels\":[{\"id\":\"l1\",\"name\":\"Phones\",\"addGoodsTotal\":3}]}");
        BrandRequestManager.getInstance().requestStoreInfo();

        StoreInfo store = (StoreInfo) page.await(828).obj;
        assertEquals("/suning-web-mobile/shopguide/queryStoreInfo.do", server.requests.get(0));
        assertEquals("Anna's shop", store.wdName);
        assertEquals("Phones", store.labels.get(0).name);
        assertEquals("s9", AccountManager.getStoreInfo().storeId);
    }

    @Test
    public void aNewLabelComesBackWithTheIdTheServerGaveIt() throws Exception {
        server.answer("{\"successFlg\":\"1\",\"labelId\":\"l7\"}");
        BrandRequestManager.getInstance().editLabel("", "Shoes", "1");

        Bundle added = (Bundle) page.await(867).obj;
        assertEquals("1", added.getString("editMode"));
        assertEquals("Shoes", added.getString("labelName"));
        assertEquals("l7", added.getString("labelId"));
    }

    @Test
    public void aRefusedLabelShowsTheServersMessage() throws Exception {
        server.answer("{\"successFlg\":\"0\",\"errorCode\":\"dup\",\"errorMsg\":\"label exists\"}");
        BrandRequestManager.getInstance().editLabel("", "Shoes", "1");

        assertEquals("label exists", ((Bundle) page.await(868).obj).getString("errorMsg"));
    }
}
