package com.mivaro.mobile.microshop.redpacket.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.redpacket.model.RecordQueryResult;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Red packets: a red packet's clicks, grants, uses and estimated commission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RedPacketRecordTaskTest {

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
    public void theFiguresOfTheRedPacketComeBack() throws Exception {
        server.answer("{\"data\":{\"clickNumber\":\"40\",\"grantNumber\":\"12\",\"applyNumber\":\"5\",\"estimateCommission\":\"3.10\"}}");
        RedPacketRecordTask task = new RedPacketRecordTask();
        task.setQueryParams("rp9", "1");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/redPacketPromotion/rpacketRecordQuery.json?redPacketCode=rp9", server.requests.get(0));
        RecordQueryResult record = (RecordQueryResult) result.getData();
        assertEquals("40", record.getClickNumber());
        assertEquals("5", record.getApplyNumber());
        assertEquals("3.10", record.getEstimateCommission());
    }
}
