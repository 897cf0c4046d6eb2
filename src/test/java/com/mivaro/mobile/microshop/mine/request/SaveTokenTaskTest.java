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

/** Registering the push token: brand, model and token go signed to device/saveToken, as PushRegisterUtils sends them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SaveTokenTaskTest {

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
    public void theTokenIsPostedSignedAndAnEmptyAnswerCountsAsSaved() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"}}");
        SaveTokenTask task = new SaveTokenTask();
        task.setModel("M1");
        task.setStatus("1");
        task.setBrands("B1");
        task.setToken("tok42");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/device/saveToken", server.requests.get(0));
        String body = server.bodies.get(0);
        assertTrue(body, body.startsWith("brands=B1&model=M1&status=1&token=tok42&type=2&sign="));
        assertTrue(result.isSuccess());
    }

    @Test
    public void aFailedHeadIsReportedWithItsErrorCode() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\",\"errorCode\":\"E9\"}}");
        SaveTokenTask task = new SaveTokenTask();
        task.setToken("tok42");
        SuningNetResult result = JsonServer.run(task);

        assertEquals(false, result.isSuccess());
        assertEquals("E9", result.getData());
    }
}
