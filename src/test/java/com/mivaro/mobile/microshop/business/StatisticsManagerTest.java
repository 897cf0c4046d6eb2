package com.mivaro.mobile.microshop.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.microshop.entity.MySalesRespond;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.MessageProbe;
import com.mivaro.mobile.microshop.ui.statistics.SalesListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Store statistics: the sales of the last days come from the clerk server for the chart and the day list; a failed goods sales list is told once. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    private JsonServer server;
    private String baseUrl;
    private final MessageProbe page = new MessageProbe();

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        baseUrl = AppContext.BASE_URL;
        AppContext.BASE_URL = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        StatisticsManager.getInstance().setHandler(page);
    }

    @After
    public void stopServer() {
        AppContext.BASE_URL = baseUrl;
        server.stop();
    }

    @Test
    public void theSalesOfTheLastDaysAreRead() throws Exception {
        server.answer("{\"successFlg\":\"1\",\"saleTotal\":\"300.00\",\"mySalesByDays\":"
                + "[{\"date\":\"20261213\",\"sale\":100.5,\"order\":2,\"income\":10.0}]}");
        StatisticsManager.getInstance().requestSalesStatistics("20261214", "30");

        MySalesRespond sales = (MySalesRespond) page.await(885).obj;
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/suning-web-mobile/shopguide/querySales.do?"));
        assertTrue(request, request.contains("endDay=20261214") && request.contains("days=30"));
        assertEquals("300.00", sales.getSaleTotal());
        assertEquals(2, sales.getMySalesByDays().get(0).getOrder());
    }

    @Test
    public void aServerThatCannotBeReachedIsReportedAsAFailure() throws Exception {
        server.stop();
        StatisticsManager.getInstance().requestVisitStatistics("20261214", "30");

        page.await(888);
    }

    @Test
    public void aFailureOnASecondVisitOfTheSoldGoodsIsToldOnce() throws Exception {
        server.answer("{\"successFlg\":\"0\",\"errorMsg\":\"busy\"}");
        ActivityController<SalesListActivity> first = Robolectric.buildActivity(SalesListActivity.class).setup();
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() < 1; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        first.destroy();
        Robolectric.buildActivity(SalesListActivity.class).setup();
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
