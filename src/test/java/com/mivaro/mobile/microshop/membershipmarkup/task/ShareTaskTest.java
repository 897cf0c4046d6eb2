package com.mivaro.mobile.microshop.membershipmarkup.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.membershipmarkup.bean.ShareResultBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Member-markup commodity share: the marked-up price is sent and the share link comes back for the share page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTaskTest {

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
    public void theMarkedUpShareLinkComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"shareUrl\":\"http://share.example/1\",\"commission\":\"2.00\"}}");
        SuningNetResult result = JsonServer.run(new ShareTask("5.0", "0001", "s1"));

        assertEquals("/sumis-web/pd/share.do?addPrice=5.0&commodityCode=0001&supplierCode=s1", server.requests.get(0));
        ShareResultBean bean = (ShareResultBean) result.getData();
        assertEquals("http://share.example/1", bean.getShareUrl());
        assertEquals("2.00", bean.getCommission());
    }

    @Test
    public void aRefusalCarriesTheServersMessage() throws Exception {
        server.answer("{\"code\":\"0\",\"msg\":\"sold out\"}");
        SuningNetResult result = JsonServer.run(new ShareTask("5.0", "0001", "s1"));

        assertEquals(false, result.isSuccess());
        assertEquals("sold out", result.getData());
    }
}
