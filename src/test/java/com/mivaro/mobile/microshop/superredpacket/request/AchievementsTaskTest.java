package com.mivaro.mobile.microshop.superredpacket.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.superredpacket.bean.RedPacketStats;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Super red packet: the activity's totals and today's figures (packets, orders, amounts, income). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AchievementsTaskTest {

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
    public void theFiguresOfTheActivityComeBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"giveOutTotal\":30,\"orderCountTotal\":6,"
                + "\"predictIncomeTotal\":12.5,\"giveOutToday\":4}}");
        SuningNetResult result = JsonServer.run(new AchievementsTask("sr1"));

        assertEquals("/sumis-web/super/red/private/queryAchievements.do?activityCode=sr1", server.requests.get(0));
        RedPacketStats stats = (RedPacketStats) result.getData();
        assertEquals(30, stats.getTotalGiveOut());
        assertEquals(6, stats.getTotalOrderCount());
        assertEquals(12.5, stats.getTotalPredictIncome(), 0.001);
        assertEquals(4, stats.getTodayGiveOut());
    }

    @Test
    public void aRefusalCarriesTheServersCodeAndMessage() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\",\"errorCode\":\"12\",\"errorMsg\":\"ended\"}}");
        SuningNetResult result = JsonServer.run(new AchievementsTask("sr1"));

        assertFalse(result.isSuccess());
        assertEquals(12, result.getErrorCode());
        assertEquals("ended", result.getErrorMessage());
    }
}
