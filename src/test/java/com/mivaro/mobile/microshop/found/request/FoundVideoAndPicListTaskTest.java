package com.mivaro.mobile.microshop.found.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.found.bean.FoundVideoAndPicListBean;
import com.mivaro.mobile.microshop.found.bean.VideoBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Commodity materials and videos: the videos of one commodity (or all), with cover, author and texts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FoundVideoAndPicListTaskTest {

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
    public void theVideosOfTheCommodityAreListed() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":[{\"id\":5,\"videoDto\":{\"videoUrl\":\"v.mp4\",\"imageUrl\":\"v.jpg\","
                + "\"title\":\"Unboxing\",\"user\":{\"nick\":\"Bo\"}},\"contentDto\":{\"description\":\"Nice\"}}]}");
        FoundVideoAndPicListTask task = new FoundVideoAndPicListTask(true);
        task.setPaging("1", "10");
        task.setProductCode("123");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/unionCV/queryUnionProductAppointHgVideo.do?page=1&size=10&productCode=000000000000000123",
                server.requests.get(0));
        VideoBean video = ((FoundVideoAndPicListBean) result.getData()).getVideoList().get(0);
        assertEquals("v.mp4", video.getVideoUrl());
        assertEquals("v.jpg", video.getImageUrl());
        assertEquals("Unboxing", video.getCommodityDes());
        assertEquals("Bo", video.getAuthorNickname());
        assertEquals("Nice", video.getDescription());
    }

    @Test
    public void withoutACommodityAllVideosAreAskedFor() throws Exception {
        server.answer("{\"code\":\"0\"}");
        FoundVideoAndPicListTask task = new FoundVideoAndPicListTask(false);
        task.setPaging("2", "10");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/unionCV/queryUnionContentVideo.do?page=2&size=10", server.requests.get(0));
        assertFalse(result.isSuccess());
    }
}
