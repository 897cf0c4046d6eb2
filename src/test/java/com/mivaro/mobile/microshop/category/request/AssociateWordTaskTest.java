package com.mivaro.mobile.microshop.category.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.bean.ReactModel;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Search suggestions: the task asks the suggestion server for the typed word and hands its words to the search page.
 * The server is a local one; UrlConfig.dsUrl, the setting the task reads, points at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AssociateWordTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.dsUrl = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void suggestionsOfTheTypedWordReachTheListener() throws Exception {
        server.answer("{\"associateWords\":[{\"keyword\":\"rice cooker\"},{\"keyword\":\"rice\"}],"
                + "\"banner\":{\"image\":\"b.png\",\"url\":\"https://m.example.test/b\"}}");
        AssociateWordTask task = new AssociateWordTask();
        task.setKeyword("rice c");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/ds/mobileAssociate/rice+c-electric.json", server.requests.get(0));
        assertTrue(result.isSuccess());
        ReactModel model = (ReactModel) result.getData();
        assertEquals(2, model.wordList.size());
        assertEquals("rice cooker", model.wordList.get(0).keyword);
        assertEquals("b.png", model.bannerImageUrl);
        assertFalse(model.isShopWord);
    }
}
