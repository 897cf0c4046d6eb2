package com.mivaro.mobile.microshop.campus.team;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.microshop.campus.model.ApiResponse;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Edit a team: only the changed name or declaration is sent with the team id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UpdateTeamBaseInfoTaskTest {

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
    public void theNewNameIsSavedWithoutTheUnchangedDeclaration() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"code\":\"0\",\"msg\":\"ok\"}}");
        UpdateTeamBaseInfoTask task = new UpdateTeamBaseInfoTask("t4");
        task.setName("Owls");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/supis-web/gameTeam/private/updateGameTeamBaseInfo.do", server.requests.get(0));
        assertEquals("teamId=t4&name=Owls", server.bodies.get(0));
        assertEquals("ok", ((ApiResponse) result.getData()).getMsg());
    }
}
