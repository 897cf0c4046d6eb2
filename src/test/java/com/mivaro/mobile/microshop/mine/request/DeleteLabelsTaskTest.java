package com.mivaro.mobile.microshop.mine.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Work tags: removing labels from one's work tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeleteLabelsTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theLabelsAreRemovedAndTheResultFlagReturned() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"resultFlag\":1}}");
        DeleteLabelsTask task = new DeleteLabelsTask();
        task.setLabels("7");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/newHomePage/deleteLabels.do?labels=7", server.requests.get(0));
        assertTrue(result.isSuccess());
        assertEquals(1, result.getData());
    }
}
