package com.mivaro.mobile.microshop.category.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.category.bean.CategoryInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browse categories: the first-level categories come from the CMS page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryInfoRequestTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.libUrl = server.url() + "lib";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCategoriesAreReadInOrder() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"list_name\",\"tag\":[{\"elementName\":\"Food\"}]},"
                + "{\"modelFullCode\":\"list_name\",\"tag\":[{\"elementName\":\"Home\"}]}]}");
        SuningNetResult result = JsonServer.run(new CategoryInfoRequest());

        assertEquals("/lib/scms/api/app/tuike372.json", server.requests.get(0));
        CategoryInfo info = (CategoryInfo) result.getData();
        assertEquals(2, info.getCategories().size());
        assertEquals("Food", info.getCategories().get(0).getCategory());
        assertEquals("400002002", info.getCategories().get(1).getBuryingPoint());
        assertTrue(info.getCategories().get(0).isSelected());
    }

    @Test
    public void anEmptyNodeBeforeTheAdStillGivesTheCategories() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"list_name\",\"tag\":[{\"elementName\":\"Food\"}],"
                + "\"nodes\":[null,{\"modelFullCode\":\"list_ad\"}]}]}");
        SuningNetResult result = JsonServer.run(new CategoryInfoRequest());

        assertTrue(result.isSuccess());
        assertEquals("Food", ((CategoryInfo) result.getData()).getCategories().get(0).getCategory());
    }
}
