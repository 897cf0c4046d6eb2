package com.mivaro.mobile.microshop.popularize.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.ActionCreateShareBean;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Share an activity: the activity's share page (picture, topic, link, QR flag). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ActivitySharePageTaskTest {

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
    public void theSharePageOfTheActivityComesBack() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"adActivitiey\":{\"activityId\":\"a5\",\"img\":\"p.png\","
                + "\"topic\":\"Spring\",\"shareUrl\":\"https://m.example.test/s\",\"qrFlag\":\"1\"}}}");
        ActivitySharePageTask task = new ActivitySharePageTask();
        task.setActivityParams("a5", "2", "https://m.example.test/s");
        SuningNetResult result = JsonServer.run(task);

        assertEquals("/sumis-web/tuike/ad/v1/queryAdActivitySharePageInfo.json?activityId=a5&type=2"
                + "&shareUrl=https%3A%2F%2Fm.example.test%2Fs", server.requests.get(0));
        ActionCreateShareBean bean = (ActionCreateShareBean) result.getData();
        assertEquals("Spring", bean.getTopic());
        assertEquals("p.png", bean.getImg());
        assertEquals("1", bean.getQrFlag());
    }

    @Test
    public void theShareUrlIsLeftOutForOtherTypes() throws Exception {
        ActivitySharePageTask task = new ActivitySharePageTask();
        task.setActivityParams("a5", "1", "https://m.example.test/s");
        JsonServer.run(task);

        assertEquals("/sumis-web/tuike/ad/v1/queryAdActivitySharePageInfo.json?activityId=a5&type=1",
                server.requests.get(0));
    }
}
