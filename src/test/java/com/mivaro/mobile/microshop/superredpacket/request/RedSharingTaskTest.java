package com.mivaro.mobile.microshop.superredpacket.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.superredpacket.bean.SuperRedPacketShareBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Red-packet shares: what a super red packet is shared with (tip, link, mini-program path, QR). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RedSharingTaskTest {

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
    public void theShareContentOfTheActivityComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"activeId\":\"r1\",\"popularizeTip\":\"Grab it\","
                + "\"shareLink\":\"https://m.example.test/r1\",\"miniProgramPath\":\"pages/red\"}}");
        RedSharingTask task = new RedSharingTask("r1");
        task.setDataFlowId("df1");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/superRedBusiness/private/redSharing.do?actId=r1&dataFlowId=df1", server.requests.get(0));
        SuperRedPacketShareBean bean = (SuperRedPacketShareBean) result.getData();
        assertEquals("Grab it", bean.getPopularizeTip());
        assertEquals("https://m.example.test/r1", bean.getShareLink());
    }
}
