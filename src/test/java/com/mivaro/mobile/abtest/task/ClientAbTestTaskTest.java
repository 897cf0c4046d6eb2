package com.mivaro.mobile.abtest.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.abtest.config.EnvConfig;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A/B tests: the user's test programmes are asked for with the app, channel, city and customer, and the programme map comes back. */
@RunWith(RobolectricTestRunner.class)
public class ClientAbTestTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        EnvConfig.baseUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theUsersProgrammesAreAskedForAndTheirMapReturned() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"homeStyle\":\"B\"}}");
        ClientAbTestTask task = new ClientAbTestTask();
        task.setParams("a1", "9.0", "ch7", "025", "7001");
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0) + " " + server.bodies.get(0);
        assertTrue(request, request.startsWith("/ssbs-web/ab/getClientAbTest.do"));
        assertTrue(request, request.contains("appId=a1") && request.contains("channelId=ch7")
                && request.contains("cityCode=025") && request.contains("custNo=7001"));
        assertTrue(result.isSuccess());
        assertEquals("B", ((JSONObject) result.getData()).getString("homeStyle"));
    }
}
