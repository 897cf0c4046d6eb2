package com.mivaro.mobile.microshop.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.microshop.entity.AdDetailInfo.AdBean;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.MessageProbe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Store ads: the ads offered to the store are listed, and the first page is kept for the page to show offline. */
@RunWith(RobolectricTestRunner.class)
public class AdApiTest {

    private JsonServer server;
    private String baseUrl;
    private final MessageProbe page = new MessageProbe();

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        baseUrl = AppContext.BASE_URL;
        AppContext.BASE_URL = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        AdApi.getInstance().setHandler(page);
    }

    @After
    public void stopServer() {
        AppContext.BASE_URL = baseUrl;
        server.stop();
    }

    @Test
    public void theFirstPageOfAdsIsShownAndKeptForOfflineUse() throws Exception {
        ClientConfig.putString(16, "AdRecommendList", "");
        server.answer("{\"successFlg\":\"1\",\"data\":[{\"id\":\"ad1\",\"isAdd\":\"0\"},{\"id\":\"ad2\",\"isAdd\":\"1\"}]}");
        AdApi.getInstance().requestAdList(0, 10, 1);

        @SuppressWarnings("unchecked")
        List<AdBean> ads = (List<AdBean>) page.await(809).obj;
        assertEquals("ad2", ads.get(1).getId());
        List<AdBean> kept = AdApi.getInstance().parseAdList(ClientConfig.getString(16, "AdRecommendList", ""));
        assertEquals("1", kept.get(1).isAdd());
    }
}
