package com.mivaro.mobile.microshop.withdraw.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.withdraw.model.WithdrawResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Native withdrawal (other version): the member's amount is withdrawn and the result page gets the status and the balance left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WithdrawTaskTest {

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
    public void theAmountIsWithdrawnAndTheBalanceComesBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"status\":\"1\",\"balance\":\"88.00\"}}");
        WithdrawTask task = new WithdrawTask();
        task.setParams("7001", "12.50");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/commissionWithdrawal/withdraw.json", server.requests.get(0));
        assertEquals("custNum=7001&money=12.50", server.bodies.get(0));
        WithdrawResult withdrawResult = (WithdrawResult) result.getData();
        assertEquals("1", withdrawResult.getStatus());
        assertEquals("88.00", withdrawResult.getBalance());
    }

    @Test
    public void aRefusedWithdrawalFailsWithTheServersMessage() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"0\",\"errorMsg\":\"over limit\"}}");
        WithdrawTask task = new WithdrawTask();
        task.setParams("7001", "99999");
        SuningNetResult result = JsonServer.run(task);

        assertFalse(result.isSuccess());
        assertEquals("over limit", result.getErrorMessage());
    }
}
