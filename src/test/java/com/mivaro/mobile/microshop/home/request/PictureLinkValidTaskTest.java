package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.home.bean.TransformPicListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Convert pictures' links: each link of the picture text is mapped to its own promotion link. */
@RunWith(RobolectricTestRunner.class)
public class PictureLinkValidTaskTest {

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
    public void eachLinkIsMappedToItsOwnLink() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"links\":[{\"content\":\"http://shop.example/x\","
                + "\"customLinkContent\":\"http://own.example/x\"},{\"content\":\"http://shop.example/y\"}]}}");
        PictureLinkValidTask task = new PictureLinkValidTask("http://shop.example/x http://shop.example/y");
        task.setInternalC("ic");
        SuningNetResult result = JsonServer.run(task);

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/sumis-web/conversion/private/bacthPictureCustomLinkForValid.do?content="
                + "http%3A%2F%2Fshop.example%2Fx+http%3A%2F%2Fshop.example%2Fy&internalC=ic&cityCode="));
        TransformPicListBean bean = (TransformPicListBean) result.getData();
        assertEquals(1, bean.getCodeMap().size());
        assertEquals("http://own.example/x", bean.getCodeMap().get("http://shop.example/x"));
    }
}
