package com.mivaro.mobile.microshop.mine.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Account settings: changing one's nickname. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ModifyNicknameTaskTest {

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
    public void theNewNicknameIsSent() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"}}");
        ModifyNicknameTask task = new ModifyNicknameTask();
        task.setParams("cust1", "Bo Li");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/member/modifyMemberNickName.json?nickname=Bo+Li", server.requests.get(0));
        assertTrue(result.isSuccess());
    }

    @Test
    public void aRefusalCarriesTheServersMessage() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\",\"errorMsg\":\"taken\"}}");
        SuningNetResult result = JsonServer.run(new ModifyNicknameTask());

        assertFalse(result.isSuccess());
        assertEquals("taken", result.getData());
    }
}
