package com.mivaro.mobile.microshop.suxiaopu.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

/** Own shop window (other version): the goods chosen for the window are saved with their codes, and the answer's code says whether it took. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FloorEditTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.xiaopuUrl = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theChosenGoodsAreSavedToTheWindow() throws Exception {
        server.answer("{\"code\":\"1\"}");
        JSONArray goods = new JSONArray().put(new JSONObject().put("commodityCode", "000000000101").put("supplierCode", "0070"));
        FloorEditTask task = new FloorEditTask();
        task.setParams("window", goods);

        assertTrue(JsonServer.run(task).isSuccess());
        assertEquals("/xiaopu/private/editFloor.do", server.requests.get(0));
        assertEquals("mode=window&businessData=[{\"commodityCode\":\"000000000101\",\"supplierCode\":\"0070\"}]",
                URLDecoder.decode(server.bodies.get(0), "UTF-8"));
    }

    @Test
    public void anotherCodeFails() throws Exception {
        server.answer("{\"code\":\"0\",\"msg\":\"too many\"}");
        FloorEditTask task = new FloorEditTask();
        task.setParams("window", new JSONArray());

        assertFalse(JsonServer.run(task).isSuccess());
    }
}
