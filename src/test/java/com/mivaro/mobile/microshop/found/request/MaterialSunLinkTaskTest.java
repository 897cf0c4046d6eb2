package com.mivaro.mobile.microshop.found.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.home.bean.MaterialSunLinkBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Share a material: the mini-program code and page of a material (and its current video). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MaterialSunLinkTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        com.mivaro.mobile.base.config2.UrlConfig.sumfsHost = server.url() + "sumfs";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theMiniProgramLinkOfTheMaterialComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"spQRCode\":\"q.png\",\"spPageUrl\":\"pages/m?id=4\"}}");
        MaterialSunLinkTask task = new MaterialSunLinkTask("4");
        task.setCurrentVideoId("v8");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumfs/sumis-web/unionCV/private/querySunLink.do?contentId=4&currentVideoId=v8", server.requests.get(0));
        MaterialSunLinkBean bean = (MaterialSunLinkBean) result.getData();
        assertEquals("q.png", bean.getSpQRCode());
        assertEquals("pages/m?id=4", bean.getSpPageUrl());
    }

    @Test
    public void aRefusalCarriesTheServersMessage() throws Exception {
        server.answer("{\"code\":\"0\",\"msg\":\"offline\"}");
        SuningNetResult result = JsonServer.run(new MaterialSunLinkTask("4"));

        assertFalse(result.isSuccess());
        assertEquals("offline", result.getData());
    }
}
