package com.mivaro.oneplayer.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.microshop.host.JsonServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Player feedback: the report is posted, then the chosen log files are zipped and uploaded under the id it got. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FeedBackManagerTest {

    private final JsonServer server = new JsonServer();
    private final BlockingQueue<String> outcome = new ArrayBlockingQueue<>(2);

    public FeedBackManagerTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theReportIsPostedAndTheChosenLogsUploadedUnderItsId() throws Exception {
        File logs = Files.createTempDirectory("playerlogs").toFile();
        Files.writeString(new File(logs, "player.log").toPath(), "play failed");
        Files.writeString(new File(logs, "other.log").toPath(), "not asked for");
        FeedBackManager manager = FeedBackManager.getInstance();
        manager.setContext(RuntimeEnvironment.getApplication());
        manager.setInfoListener((IFeedBackInfoListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IFeedBackInfoListener.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "feedBackURL": return server.url() + "feedback";
                        case "feedBackUploadURL": return server.url() + "upload";
                        case "getLogPath": return logs.getPath();
                        case "getErrorCode": return "E42";
                        default: return null;
                    }
                }));
        manager.setFilterListener(() -> Collections.singletonList("player.log"));
        server.answer("{\"data\":{\"id\":42}}");

        manager.sendFeedBack("s1", "video stops", "13800000000", true, false, null, "vod9", "c1", new IFeedBackListener() {
            @Override
            public void onSuccess(int feedBackId) {
                outcome.add("ok " + feedBackId);
            }

            @Override
            public void onFail(String error) {
                outcome.add("fail " + error);
            }
        });

        assertEquals("ok 200", outcome.poll(10, TimeUnit.SECONDS));
        assertEquals("/feedback", server.requests.get(0));
        String report = server.bodies.get(0);
        assertTrue(report, report.contains("vodid=vod9") && report.contains("errorcode=E42") && report.contains("context=video%20stops"));
        assertEquals("/upload", server.requests.get(1));
        String upload = server.bodies.get(1);
        assertTrue(upload.matches("(?s).*name=\"id\".{0,40}\r\n\r\n42\r\n.*") && upload.contains("name=\"annex\""));
        assertTrue(upload.contains("player.log") && !upload.contains("other.log"));
    }
}
