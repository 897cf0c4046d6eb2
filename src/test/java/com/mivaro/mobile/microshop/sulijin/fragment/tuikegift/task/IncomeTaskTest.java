package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.PairBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Cash-gift reward report: the total and current income. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class IncomeTaskTest {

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
    public void totalAndCurrentIncomeComeBack() throws Exception {
        server.answer("{\"data\":{\"totalIncome\":120.5,\"currentIncome\":20}}");
        SuningNetResult result = JsonServer.run(new IncomeTask());

        assertEquals("/sumis-web/missionReport/private/queryIncome.do", server.requests.get(0));
        PairBean pair = (PairBean) result.getData();
        assertEquals(120.5, pair.getFirst(), 0.001);
        assertEquals(20.0, pair.getSecond(), 0.001);
    }
}
