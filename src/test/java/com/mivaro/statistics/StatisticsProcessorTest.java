package com.mivaro.statistics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mivaro.statistics.service.StatisticsService;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Analytics + APM (clerk program): once started, a custom event is recorded and goes out in the agent's custom data. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsProcessorTest {

    @Test
    public void aCustomEventIsSentInTheCustomData() throws Exception {
        StatisticsProcessor.setAppKey("clerk-key").start(RuntimeEnvironment.getApplication());
        StatisticsService service = StatisticsService.getInstance();
        service.customDataList.clear();

        StatisticsProcessor.setCustomEvent("clickPublicAccount", "pa-0815", "chatList");
        // The agent adds the event on its own work thread.
        for (int i = 0; i < 400 && service.customDataList.isEmpty(); i++) {
            Thread.sleep(25);
        }

        Map<String, Object> sent = service.buildQueueMap("sendQueueCustom");
        assertNotNull(sent);
        String data = (String) sent.get("custom_data");
        assertTrue(data, data.contains("clickPublicAccount") && data.contains("pa-0815") && data.contains("chatList"));
    }
}
