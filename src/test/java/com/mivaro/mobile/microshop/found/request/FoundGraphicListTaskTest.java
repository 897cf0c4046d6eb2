package com.mivaro.mobile.microshop.found.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.found.bean.FoundGraphicItemBean;
import com.mivaro.mobile.microshop.found.bean.FoundGraphicListBean;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browse the graphic feed: a page of posts, keeping only those with a union commodity. */
@RunWith(RobolectricTestRunner.class)
public class FoundGraphicListTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sucsUrl = server.url() + "sucs";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void postsWithAUnionCommodityAreListed() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":[{\"nick\":\"Ann\",\"description\":\"nice tea\",\"productInfo\":"
                + "{\"generalCode\":\"0001\",\"isUnionCommodity\":\"true\"}},{\"nick\":\"Bob\",\"productInfo\":"
                + "{\"generalCode\":\"0002\",\"isUnionCommodity\":\"false\"}}]}");
        SuningNetResult result = JsonServer.run(new FoundGraphicListTask(2));

        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("/sucs/api/tuike/find/queryForTKfind.json?cateId=123401&cityCode="));
        assertTrue(request, request.contains("&size=10&page=2&etag="));
        List<FoundGraphicItemBean> posts = ((FoundGraphicListBean) result.getData()).getData();
        assertEquals(1, posts.size());
        assertEquals("Ann", posts.get(0).getName());
        assertEquals("0001", posts.get(0).getProduct().getCommodityCode());
    }
}
