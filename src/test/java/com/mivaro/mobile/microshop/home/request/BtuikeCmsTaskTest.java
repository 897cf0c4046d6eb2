package com.mivaro.mobile.microshop.home.request;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.HomeCMSBeanTestB;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Browse the home feed: the CMS page of the client makes the home floors (here the icon floor) and its settings (here
 * the background colour, also after a setting that has no tags).
 */
@RunWith(RobolectricTestRunner.class)
public class BtuikeCmsTaskTest {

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
    public void theIconFloorIsMadeFromTheCmsPage() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"tk_icon4\",\"tag\":[{\"elementName\":\"Sale\","
                + "\"advistismentCode\":\"ad1\"}]}]}");
        SuningNetResult result = JsonServer.run(new BtuikeCmsTask());

        assertEquals("/lib/scms/api/app/Btuike" + UrlConfig.clientCode + ".json", server.requests.get(0));
        HomeCMSBeanTestB cms = (HomeCMSBeanTestB) result.getData();
        FloorBean icons = (FloorBean) cms.getFloorList().get(0);
        assertEquals(HomeCMSBeanTestB.ICON, icons.getFloorType());
        assertEquals("Sale", icons.getFloorBeen().get(0).getTitle());
        assertEquals("ad1", icons.getFloorBeen().get(0).getAdID());
    }

    @Test
    public void aSettingWithNoTagsKeepsTheSettingsAfterIt() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"tk_danmu\",\"tag\":[]},"
                + "{\"modelFullCode\":\"tk_bjsz\",\"tag\":[{\"color\":\"#112233\"}]}]}");
        SuningNetResult result = JsonServer.run(new BtuikeCmsTask());

        assertEquals("#112233", ((HomeCMSBeanTestB) result.getData()).getmBgColor());
    }
}
