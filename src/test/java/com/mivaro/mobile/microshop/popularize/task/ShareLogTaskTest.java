package com.mivaro.mobile.microshop.popularize.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Send a share to a channel: each share is logged with its commodity, type and channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShareLogTaskTest {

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
    public void theShareIsLogged() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"}}");
        ShareLogTask task = new ShareLogTask();
        task.setParams("s1", "2", "000123", "0070", "wx", "act5");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/logger/saveShareLog?commodityCode=000123&supplierCode=0070&type=2&channel=wx"
                + "&activityId=act5", server.requests.get(0));
        assertTrue(result.isSuccess());
    }

    @Test
    public void aRefusedLogFailsWithTheServersMessage() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\",\"errorMsg\":\"no\"}}");
        SuningNetResult result = JsonServer.run(new ShareLogTask());

        assertFalse(result.isSuccess());
        assertEquals("no", result.getData());
    }
}
