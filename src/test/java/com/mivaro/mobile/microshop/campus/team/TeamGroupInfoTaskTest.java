package com.mivaro.mobile.microshop.campus.team;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.microshop.campus.model.RegionInfo;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Group QR: the region's group name and wechat code that a team joins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TeamGroupInfoTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.supisHost = server.url().replaceAll("/$", "");
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theRegionGroupOfTheTeamComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"regionInfo\":{\"regionName\":\"East\",\"regionWxcode\":\"wx.png\"}}}");
        SuningNetResult result = JsonServer.run(TeamGroupInfoTask.createRegionInfoTask("e1", "t4"));

        assertEquals("/supis-web/gameInvite/private/queryRegionInfo.do?eventId=e1&teamId=t4", server.requests.get(0));
        RegionInfo region = (RegionInfo) result.getData();
        assertEquals("East", region.regionName);
        assertEquals("wx.png", region.regionWxcode);
    }
}
