package com.mivaro.mobile.microshop.lachine.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.lachine.bean.CmsLachineBean;

import java.util.List;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pull-new campaign: the campaign page's CMS floors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CmsLachineTaskTest {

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
    public void theCampaignFloorsComeBack() throws Exception {
        server.answer("{\"code\":1,\"data\":[{\"modelFullCode\":\"lx_banner\",\"tag\":[{}]},{\"modelFullCode\":\"lx_rule\"}]}");
        SuningNetResult result = JsonServer.run(new CmsLachineTask());

        assertEquals("/lib/scms/api/app/tuikelaxin.json", server.requests.get(0));
        @SuppressWarnings("unchecked")
        List<CmsLachineBean> floors = (List<CmsLachineBean>) result.getData();
        assertEquals(2, floors.size());
        assertEquals("lx_banner", floors.get(0).getModelFullCode());
        assertEquals(1, floors.get(0).getTag().size());
    }
}
