package com.mivaro.mobile.microshop.carrefour.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.carrefour.bean.CmsBean;

import java.util.List;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** carrefour category: the CMS floors of the carrefour channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CmsListTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.libUrl = server.url() + "lib";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theFloorsOfTheChannelComeBack() throws Exception {
        server.answer("{\"code\":1,\"data\":[{\"modelFullCode\":\"cate\",\"tag\":[{},{}]}]}");
        SuningNetResult result = JsonServer.run(new CmsListTask());

        assertEquals("/lib/scms/api/app/tuikejlfzq.json", server.requests.get(0));
        @SuppressWarnings("unchecked")
        List<CmsBean> floors = (List<CmsBean>) result.getData();
        assertEquals("cate", floors.get(0).getModelFullCode());
        assertEquals(2, floors.get(0).getTag().size());
    }
}
