package com.mivaro.mobile.microshop.withdraw.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.withdraw.bean.AccountVerifyInfo;
import com.mivaro.mobile.microshop.withdraw.bean.IncomeInfo;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Withdraw commission: the account's real-name and binding state, and the commission to withdraw, checked before the withdrawal page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AutonymAuthTaskTest {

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
    public void theAccountsVerificationStateComesBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"isAuthentication\":\"1\",\"bindStatus\":\"0\",\"isMobile\":\"1\"}}");
        SuningNetResult result = JsonServer.run(new AutonymAuthTask());

        assertEquals("/sumis-web/autonym/authentication.json?ver=2", server.requests.get(0));
        AccountVerifyInfo info = (AccountVerifyInfo) result.getData();
        assertEquals("1", info.getIsAuthentication());
        assertEquals("0", info.getBindStatus());
    }

    @Test
    public void theCommissionInfoOfTheVersionComesBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"shareHolding\":\"9.99\",\"yestodayIncome\":\"1.20\"}}");
        BofInfoTask task = new BofInfoTask();
        task.setVersion("3");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/commissionWithdrawal/queryBofInfo.json?version=3", server.requests.get(0));
        assertEquals("9.99", ((IncomeInfo) result.getData()).getShareHolding());
    }

    @Test
    public void anUnverifiedAnswerFails() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\"}}");
        assertFalse(JsonServer.run(new AutonymAuthTask()).isSuccess());
    }
}
