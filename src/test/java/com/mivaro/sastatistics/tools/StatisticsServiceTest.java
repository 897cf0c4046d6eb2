package com.mivaro.sastatistics.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.suxiaopu.bridge.StatisticsImpl;
import com.mivaro.mobile.mp.snmodule.statistics.StatisticsModule;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.sastatistics.tools.entity.Config;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Main-program analytics: an event (its tags apart) or a mini-program page is recorded and sent to the collector address that the server's config gives. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = BaseApplication.class)
public class StatisticsServiceTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        StatisticsProcessor.init().setAppKey("appkey1").start(RuntimeEnvironment.getApplication());
        Config config = new Config();
        config.appConfig = new Config.AppConfig();
        config.appConfig.prd = server.url() + "sa/log";
        StatisticsConfig.getInstance().setConfig(config);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCustomEventIsPostedToTheConfiguredCollector() throws Exception {
        StatisticsProcessor.setCustomEvent("shareGoods", "goodsCode", "000000001001");
        StatisticsService.getInstance().send(1);
        for (int i = 0; i < 200 && server.requests.isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertEquals("/sa/log", server.requests.get(0));
        String body = URLDecoder.decode(server.bodies.get(0), StandardCharsets.UTF_8);
        // the event, its key and its value stay apart in the record
        assertTrue(body, body.contains("shareGoods|goodsCode|000000001001"));
    }

    @Test
    public void aMiniProgramPageIsRecordedUnderItsNameWhenLeft() throws Exception {
        // the mini program's statistics module with the host's bridge, as the application hands it over
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        StatisticsModule module = new StatisticsModule(react, new StatisticsImpl(), null);
        module.initialize();
        react.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());

        module.setPageInfo(page("Goods list"), null);
        module.setPageInfo(page("Goods detail"), null);
        StatisticsService.getInstance().send(1);
        for (int i = 0; i < 200 && server.bodies.isEmpty(); i++) {
            Thread.sleep(25);
        }

        String body = URLDecoder.decode(server.bodies.get(0), StandardCharsets.UTF_8);
        assertTrue(body, body.contains("|Goods list|"));
    }

    private static WritableMap page(String name) {
        WritableMap page = Arguments.createMap();
        page.putString("newPageName", name);
        return page;
    }
}
