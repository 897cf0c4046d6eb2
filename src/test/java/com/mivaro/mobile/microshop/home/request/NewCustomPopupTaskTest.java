package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.IsNewCustomBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Home pop-ups: the server says whether a new member sees the new-member pop-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewCustomPopupTaskTest {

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
    public void theNewMemberPopupIsShownWhenTheServerSaysSo() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"isPopup\":\"1\",\"isCross\":\"0\"}}");
        SuningNetResult result = JsonServer.run(new NewCustomPopupTask());

        assertEquals("/sumis-web/tuike/private/isNeedNewMemberPopup.do", server.requests.get(0));
        assertTrue(result.isSuccess());
        IsNewCustomBean bean = (IsNewCustomBean) result.getData();
        assertEquals("1", bean.getData().getIsPopup());
        assertEquals("0", bean.getData().getIsCross());
    }

    @Test
    public void anotherCodeShowsNoPopup() throws Exception {
        server.answer("{\"code\":\"0\"}");
        assertFalse(JsonServer.run(new NewCustomPopupTask()).isSuccess());
    }
}
