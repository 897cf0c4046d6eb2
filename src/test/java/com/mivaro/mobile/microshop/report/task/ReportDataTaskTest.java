package com.mivaro.mobile.microshop.report.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.report.bean.ReportEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Income report: the signed report query and the month's estimated income it shows. */
@RunWith(RobolectricTestRunner.class)
public class ReportDataTaskTest {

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
    public void theMonthsIncomeIsRead() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"thisMonthPendingCommission\":\"12.30\","
                + "\"ThisMonthSettlementEstimatedIncome\":\"8.00\",\"today\":{}}}");
        ReportDataTask task = new ReportDataTask();
        task.setVersion("2");
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/sumis-web/report/v2/queryReportData.json?version=2&sign="));
        assertTrue(request, request.length() > "/sumis-web/report/v2/queryReportData.json?version=2&sign=".length());
        ReportEntity report = (ReportEntity) result.getData();
        assertEquals("12.30", report.getThisMonthPendingCommission());
        assertEquals("8.00", report.getThisMonthSettlementEstimatedIncome());
    }
}
