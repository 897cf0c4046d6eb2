package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.AccountBean;
import com.mivaro.mobile.microshop.sulijin.network.IsAgreedTask;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Cash-gift home: the gift account's balance and platform reward, and whether the privacy terms were agreed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AccountBalanceTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.supisUrl = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theBalanceIsShownWithTwoDecimals() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"accountAmount\":\"12.345\",\"platformRewardAmount\":\"3\"}}");
        SuningNetResult result = JsonServer.run(new AccountBalanceTask());

        assertEquals("/supis/sgmAccountInfo/private/queryAccount.do", server.requests.get(0));
        assertEquals("12.35", ((AccountBean) result.getData()).getAccountAmount());
    }

    @Test
    public void aFailedQueryGivesNoAccount() throws Exception {
        server.answer("{\"code\":\"0\"}");
        assertEquals("", JsonServer.run(new AccountBalanceTask()).getData());
    }

    @Test
    public void theAgreementIsAskedForTheApp() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":true}");
        SuningNetResult result = JsonServer.run(new IsAgreedTask());

        assertEquals("/supis/sgmPrivacy/private/isAgreed.do?clientType=app", server.requests.get(0));
        assertEquals(Boolean.TRUE, result.getData());
    }
}
