package com.mivaro.mobile.microshop.grade.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.grade.data.HomeCmsData;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Member grade and rights: the grade page's CMS modules (banner, news, floors); a banner with no tags leaves the later modules read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GradeInfoTaskTest {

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
    public void theGradePageModulesAreReadByTheirCodes() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"banner\",\"tag\":[{\"picUrl\":\"/b.png\",\"linkUrl\":\"https://m.example.test/g\"}]},"
                + "{\"modelFullCode\":\"newsjbt\",\"tag\":[{\"picUrl\":\"/n.png\"}]}]}");
        SuningNetResult result = JsonServer.run(new GradeInfoTask());

        assertEquals("/lib/scms/api/app/tuikegrade03.json", server.requests.get(0));
        HomeCmsData data = (HomeCmsData) result.getData();
        assertEquals(server.url() + "lib/b.png", data.getBannerPicUrl());
        assertEquals("https://m.example.test/g", data.getBannerLinkUrl());
        assertEquals(server.url() + "lib/n.png", data.getNewsPicUrl());
    }

    @Test
    public void aBannerWithNoTagsStillLetsTheNewsBeRead() throws Exception {
        server.answer("{\"data\":[{\"modelFullCode\":\"banner\",\"tag\":[]},"
                + "{\"modelFullCode\":\"newsjbt\",\"tag\":[{\"picUrl\":\"/n.png\"}]}]}");
        HomeCmsData data = (HomeCmsData) JsonServer.run(new GradeInfoTask()).getData();

        assertEquals(server.url() + "lib/n.png", data.getNewsPicUrl());
    }
}
