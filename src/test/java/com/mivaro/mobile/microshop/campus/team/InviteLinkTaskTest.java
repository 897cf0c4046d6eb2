package com.mivaro.mobile.microshop.campus.team;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.microshop.campus.model.InviteInfo;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Share the contest: the invitation link of the user's team. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InviteLinkTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        com.mivaro.mobile.microshop.base.config.UrlConfig.supisUrl = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theInvitationLinkOfTheTeamComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"inviteUrl\":\"https://m.example.test/i/9\"}}");
        InviteLinkTask task = new InviteLinkTask();
        task.setEventId("e1");
        task.setTeamId("t4");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/supis/gameInvite/private/getGameInviteLink.do?eventId=e1&teamId=t4", server.requests.get(0));
        assertEquals("https://m.example.test/i/9", ((InviteInfo) result.getData()).getInviteUrl());
    }
}
