package com.mivaro.mobile.microshop.partner.net;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.partner.model.WechatInfo;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My mentor: the mentor's wechat number and QR picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyTeacherTaskTest {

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
    public void theMentorsWechatComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"wechatNo\":\"wx_ann\",\"wechatUrl\":\"qr.png\"}}");
        SuningNetResult result = JsonServer.run(new MyTeacherTask());

        assertEquals("/sumis-web/partner/myTeacher.do", server.requests.get(0));
        WechatInfo info = (WechatInfo) result.getData();
        assertEquals("wx_ann", info.getWechatNo());
        assertEquals("qr.png", info.getWechatUrl());
    }
}
