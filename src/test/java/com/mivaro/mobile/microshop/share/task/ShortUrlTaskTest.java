package com.mivaro.mobile.microshop.share.task;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Share a pingou commodity: the long share link is shortened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShortUrlTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.tUrl = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theShortLinkComesBack() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":\"https://t.example.test/x\"}");
        SuningNetResult result = JsonServer.run(new ShortUrlTask("https://m.example.test/pg?id=1&a=b"));

        assertEquals("/qrcode/buildShortUrl?longUrl=https%3A%2F%2Fm.example.test%2Fpg%3Fid%3D1%26a%3Db", server.requests.get(0));
        assertEquals("https://t.example.test/x", result.getData());
    }
}
