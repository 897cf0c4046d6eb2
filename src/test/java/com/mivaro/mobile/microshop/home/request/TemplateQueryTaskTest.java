package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.BestRankPicBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Template share: the ranking template (name, head picture, colour) that a template share is drawn with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TemplateQueryTaskTest {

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
    public void theTemplateIsReadById() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"id\":\"t3\",\"name\":\"Hot\",\"headImageUrl\":\"h.png\",\"backgroundColor\":\"#ff0000\"}}");
        SuningNetResult result = JsonServer.run(new TemplateQueryTask("t3"));

        assertEquals("/supis/template/gateway/queryTemplate.do?templateId=t3", server.requests.get(0));
        BestRankPicBean bean = (BestRankPicBean) result.getData();
        assertEquals("Hot", bean.getName());
        assertEquals("h.png", bean.getHeadImageUrl());
        assertEquals("#ff0000", bean.getBackgroundColor());
    }
}
