package com.mivaro.mobile.microshop.base.initial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.initial.switches.SwitchItem;
import com.mivaro.mobile.microshop.base.initial.switches.SwitchResult;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Remote switches: the server's switch list (key, value, description) that the program reads its switches from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SwitchQueryTest {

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
    public void theSwitchesComeBackInOrder() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"switchs\":[{\"key\":\"found_switch\",\"value\":\"1\"},"
                + "{\"key\":\"privacySwitch\",\"value\":\"0\",\"desc\":\"new terms\"}]}}");
        SuningNetResult result = JsonServer.run(new SwitchQuery());

        assertEquals("/sumis-web/switch/querySwitch", server.requests.get(0));
        SwitchItem privacy = ((SwitchResult) result.getData()).getSwitches().get(1);
        assertEquals("privacySwitch", privacy.getKey());
        assertEquals("0", privacy.getValue());
        assertEquals("new terms", privacy.getDesc());
    }

    @Test
    public void aFailedQueryCarriesTheServersErrorCode() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\",\"errorCode\":\"E9\"}}");
        SuningNetResult result = JsonServer.run(new SwitchQuery());

        assertFalse(result.isSuccess());
        assertEquals("E9", result.getData());
    }
}
