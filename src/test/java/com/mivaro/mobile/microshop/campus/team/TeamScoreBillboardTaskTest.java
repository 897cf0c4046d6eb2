package com.mivaro.mobile.microshop.campus.team;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.microshop.campus.model.TeamRank;

import java.util.List;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** PK billboards: the page of team scores of an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TeamScoreBillboardTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.supisHost = server.url().replaceAll("/$", "");
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTeamsComeInServerOrder() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":[{\"teamName\":\"Owls\",\"scoreSum\":\"90\"},{\"teamName\":\"Cats\",\"scoreSum\":\"80\"}]}");
        SuningNetResult result = JsonServer.run(new TeamScoreBillboardTask("c1", "a1", "1", "20"));

        assertEquals("/supis-web/military/private/queryTeamScoreBillboard.do?custNum=c1&actId=a1&page=1&size=20",
                server.requests.get(0));
        @SuppressWarnings("unchecked")
        List<TeamRank> ranks = (List<TeamRank>) result.getData();
        assertEquals("Owls", ranks.get(0).getTeamName());
        assertEquals("80", ranks.get(1).getScoreSum());
    }
}
