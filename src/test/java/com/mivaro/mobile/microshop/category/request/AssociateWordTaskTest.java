package com.mivaro.mobile.microshop.category.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.bean.ReactModel;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Search suggestions: the task asks the suggestion server for the typed word and hands its words to the search page.
 * The server is a local one; UrlConfig.dsUrl, the setting the task reads, points at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AssociateWordTaskTest {

    private HttpServer server;
    private final List<String> paths = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getRawPath());
            byte[] body = ("{\"associateWords\":[{\"keyword\":\"rice cooker\"},{\"keyword\":\"rice\"}],"
                    + "\"banner\":{\"image\":\"b.png\",\"url\":\"https://m.example.test/b\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        UrlConfig.dsUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void suggestionsOfTheTypedWordReachTheListener() throws Exception {
        AssociateWordTask task = new AssociateWordTask();
        task.setKeyword("rice c");
        SuningNetResult result = run(task);

        assertEquals("/ds/mobileAssociate/rice+c-electric.json", paths.get(0));
        assertTrue(result.isSuccess());
        ReactModel model = (ReactModel) result.getData();
        assertEquals(2, model.wordList.size());
        assertEquals("rice cooker", model.wordList.get(0).keyword);
        assertEquals("b.png", model.bannerImageUrl);
        assertFalse(model.isShopWord);
    }

    static SuningNetResult run(SuningNetTask<?> task) throws InterruptedException {
        SuningNetResult[] result = new SuningNetResult[1];
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult r) {
                result[0] = r;
            }
        });
        task.execute();
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no result", result[0]);
        return result[0];
    }
}
