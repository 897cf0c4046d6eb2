package com.mivaro.mobile.microshop.team.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.TeamReward;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Team CPS rewards: the reward, orders and members of a month. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QueryCpsRewardInfoTaskTest {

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
    public void theRewardOfTheMonthComesBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"reward\":\"88.00\",\"orderCount\":\"7\",\"memberCount\":\"3\"}}");
        QueryCpsRewardInfoTask task = new QueryCpsRewardInfoTask();
        task.setMonthDate("2026-11");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/team/queryCPSRewardInfo.json?monthDate=2026-11", server.requests.get(0));
        TeamReward reward = (TeamReward) result.getData();
        assertEquals("88.00", reward.getReward());
        assertEquals("7", reward.getOrderCount());
        assertEquals("3", reward.getMemberCount());
    }
}
