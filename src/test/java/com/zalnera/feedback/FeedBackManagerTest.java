package com.zalnera.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.microshop.host.JsonServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Video feedback: the player's report goes to the feedback server, then its logs are uploaded under the id it got. */
@RunWith(RobolectricTestRunner.class)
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
    public void theReportAndTheLogsGoToTheFeedbackServer() throws Exception {
        FeedBackManager.feedBackUrl = server.url() + "feedback";
        FeedBackManager.feedBackUploadUrl = server.url() + "upload";
        server.answer("{\"data\":{\"id\":7}}");

        FeedBackManager.getInstance(RuntimeEnvironment.getApplication()).uploadFeedBack("u1", "012500", "play failed", "t1",
                new FeedBackListener() {
                    @Override
                    public void onSuccess(int feedbackId) {
                        outcome.add("ok");
                    }

                    @Override
                    public void onFail(String error) {
                        outcome.add("fail " + error);
                    }
                });

        assertEquals("ok", outcome.poll(10, TimeUnit.SECONDS));
        assertEquals("/feedback", server.requests.get(0));
        assertTrue(server.bodies.get(0), server.bodies.get(0).contains("errorcode=012500") && server.bodies.get(0).contains("context=play%20failed"));
        assertEquals("/upload", server.requests.get(1));
        assertTrue(server.bodies.get(1).matches("(?s).*name=\"id\".{0,40}\r\n\r\n7\r\n.*"));
    }
}
