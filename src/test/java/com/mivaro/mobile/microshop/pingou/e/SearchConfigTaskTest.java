package com.mivaro.mobile.microshop.pingou.e;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.pingou.bean.SearchKeywordBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Search pingou: the search page's default word, hot words and search origin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SearchConfigTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.pguaUrl = server.url() + "api/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSearchWordsComeBack() throws Exception {
        server.answer("{\"searchDefaultKeyword\":{\"data\":\"tea\"},\"searchHotKeywords\":{\"data\":\"[\\\"rice\\\"]\"},"
                + "\"searchOrigin\":{\"data\":\"pg\"}}");
        SearchConfigTask task = new SearchConfigTask();
        task.setVersion(2);
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/api/pgs/tkSearchConfig.do?version=2", server.requests.get(0));
        SearchKeywordBean bean = (SearchKeywordBean) result.getData();
        assertEquals("tea", bean.getDefaultKeyword());
        assertEquals("[\"rice\"]", bean.getHotKeywords());
        assertEquals("pg", bean.getSearchOrigin());
    }
}
