package com.mivaro.mobile.microshop.invite.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.invite.model.InviteGradeBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Invite new users: the user's member tag, then the new-user invitation entries of the CMS page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MemberIdTaskTest {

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
    public void theUsersTagComesBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"entityType\":\"new\"}}");
        MemberIdTask task = new MemberIdTask();
        task.setAccount("cust1");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/member/v2/queryMemberId.json?regSource=3", server.requests.get(0));
        assertEquals("new", result.getData());
    }

    @Test
    public void theNewUserEntriesOfThePageAreRead() throws Exception {
        UrlConfig.libUrl = server.url() + "lib";
        server.answer("{\"data\":[{\"modelFullCode\":\"banner\",\"tag\":[{\"elementName\":\"x\"}]},"
                + "{\"modelFullCode\":\"new_user\",\"tag\":[{\"elementName\":\"Gift\",\"elementDesc\":\"new&old\"},{\"elementName\":\"Cash\"}]}]}");
        SuningNetResult result = JsonServer.run(new UserInfoTask());

        assertEquals("/lib/scms/api/app/tuikeusernew1.json", server.requests.get(0));
        InviteGradeBean page = (InviteGradeBean) result.getData();
        assertEquals(2, page.getElements().size());
        assertEquals("Gift", page.getElements().get(0).getElementName());
        assertEquals("new&old", page.getElements().get(0).getElementDesc());
    }
}
