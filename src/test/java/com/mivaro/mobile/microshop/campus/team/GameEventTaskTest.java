package com.mivaro.mobile.microshop.campus.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.microshop.campus.model.EventInfo;
import com.mivaro.mobile.microshop.campus.model.TeamInfo;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Campus contest home: the event and the user's identity and team in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GameEventTaskTest {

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
    public void theEventIsLoadedById() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"eventType\":\"2\",\"maxPeopleNumber\":\"8\",\"pkStartTime\":\"2026-05-01\"}}");
        SuningNetResult result = JsonServer.run(new GameEventTask("e1"));

        assertEquals("/supis-web/gameEvent/private/getGameEvent.do?eventId=e1", server.requests.get(0));
        EventInfo event = (EventInfo) result.getData();
        assertEquals("8", event.getMaxPeopleNumber());
        assertEquals("2026-05-01", event.getPkStartTime());
    }

    @Test
    public void theUsersTeamInTheEventIsLoaded() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"identity\":1,\"teamId\":\"t4\",\"name\":\"Owls\"}}");
        SuningNetResult result = JsonServer.run(new IdentityTeamInfoTask("e1"));

        assertEquals("/supis-web/gameTeam/private/judgeIdentityAndGetTeamInfo.do?eventId=e1", server.requests.get(0));
        TeamInfo team = (TeamInfo) result.getData();
        assertEquals(1, team.getIdentity());
        assertEquals("Owls", team.getName());
    }

    @Test
    public void noDataMeansNoTeamYetRatherThanAFailure() throws Exception {
        server.answer("{\"code\":\"1\"}");
        SuningNetResult result = JsonServer.run(new IdentityTeamInfoTask("e1"));

        assertTrue(result.isSuccess());
        assertEquals(null, result.getData());
    }
}
