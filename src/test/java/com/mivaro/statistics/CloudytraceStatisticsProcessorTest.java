package com.mivaro.statistics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.statistics.service.StatisticsService;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Business error reports: a failed business call reported by the app goes out in the agent's business error data. */
@RunWith(RobolectricTestRunner.class)
public class CloudytraceStatisticsProcessorTest {

    @Test
    public void aReportedBusinessErrorIsSentWithItsCodes() throws Exception {
        StatisticsService service = StatisticsService.getInstance();
        service.businessList.clear();

        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "timeout", "ms-order-0042", "order");
        // The agent adds the report on its own work thread.
        for (int i = 0; i < 400 && service.businessList.isEmpty(); i++) {
            Thread.sleep(25);
        }

        Map<String, Object> sent = service.buildQueueMap("sendQueueBusi");
        assertNotNull(sent);
        String data = (String) sent.get("businessError_data");
        assertTrue(data, data.contains("ms-order-0042") && data.contains("timeout") && data.contains(MainActivity.class.getName()));
    }
}
