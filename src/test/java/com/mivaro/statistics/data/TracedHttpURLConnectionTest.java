package com.mivaro.statistics.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.utils.BitmapDownloadUtils;
import com.mivaro.statistics.queue.DataQueues;
import com.mivaro.statistics.service.StatisticsService;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Analytics + APM (clerk program), instrumentation: a request of the app is recorded with its answer and sent in the agent's http_data. */
@RunWith(RobolectricTestRunner.class)
public class TracedHttpURLConnectionTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        DataQueues.httpList.clear();
        DataQueues.httpErrorList.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anImageDownloadIsRecordedAndSentWithTheSystemData() throws Exception {
        BitmapDownloadUtils.downloadBitmap(server.url() + "img/goods.png?w=200", false);

        assertEquals("/img/goods.png?w=200", server.requests.get(0));
        Map<String, Object> sent = StatisticsService.getInstance().buildQueueMap("sendQueueSysInfo");
        assertNotNull(sent);
        JSONArray http = new JSONArray((String) sent.get("http_data"));
        assertEquals(1, http.length());
        JSONObject entry = new JSONObject(http.getString(0));
        assertTrue(entry.toString(), entry.getString("url").endsWith("/img/goods.png"));
        assertEquals("200", entry.getString("statusCode"));
        assertTrue(entry.toString(), entry.getLong("endTime") >= entry.getLong("startTime"));
    }
}
