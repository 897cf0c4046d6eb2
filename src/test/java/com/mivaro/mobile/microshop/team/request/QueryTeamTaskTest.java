package com.mivaro.mobile.microshop.team.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.TeamOverview;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My team: today's and this month's team commission, new members, and the members, from one combined answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QueryTeamTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sucsUrl = server.url() + "sucs";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTeamOverviewIsReadFromItsSections() throws Exception {
        server.answer("{\"estimateCommission\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"rewardToDay\":\"1.50\",\"rewardToMonth\":\"30.00\"}},"
                + "\"developNewNumber\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"pullNewMonthCount\":\"4\"}},"
                + "\"myTeamMembers\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"memberNum\":\"2\",\"MemberInfo\":[{\"nickname\":\"Ann\"},{\"nickname\":\"Bo\"}]}}}");
        SuningNetResult result = JsonServer.run(new QueryTeamTask());

        assertEquals("/sucs/api/tuike/team/queryTeam.json", server.requests.get(0));
        TeamOverview team = (TeamOverview) result.getData();
        assertEquals("1.50", team.getRewardToDay());
        assertEquals("30.00", team.getRewardToMonth());
        assertEquals("4", team.getPullNewMonthCount());
        assertEquals("2", team.getMemberNum());
        assertEquals("Bo", team.getMembers().get(1).getNickname());
    }
}
