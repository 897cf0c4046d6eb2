package com.mivaro.mobile.microshop.found.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.found.bean.LiveVideoBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Watch live broadcasts: the page of horizontal and vertical live rooms, with the tag of the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LiveVideoListTaskTest {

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
    public void theLiveRoomsOfThePageAreListed() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"pageCount\":\"3\",\"pageTag\":\"t2\","
                + "\"horizontalLiveList\":[{\"coverUrl\":\"c.jpg\",\"roomId\":\"r1\"}],\"verticalLiveList\":[{},{}]}}");
        SuningNetResult result = JsonServer.run(new LiveVideoListTask(2, "t1"));

        assertEquals("/sumis-web/liveVideo/queryLiveVideoList.json?size=20&page=2&pageTag=t1", server.requests.get(0));
        LiveVideoBean bean = (LiveVideoBean) result.getData();
        assertEquals("t2", bean.pageTag);
        assertEquals("c.jpg", bean.bannerList.get(0).coverUrl);
        assertEquals(2, bean.verticalLiveList.size());
    }
}
