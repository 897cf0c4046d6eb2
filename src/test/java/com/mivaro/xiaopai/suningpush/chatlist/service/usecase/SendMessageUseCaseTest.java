package com.mivaro.xiaopai.suningpush.chatlist.service.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.xiaopai.suningpush.chatlist.service.api.LiveRoomRepository;
import com.mivaro.xiaopai.suningpush.chatlist.service.api.LiveRoomRepositoryImpl;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.tga.net.RepositoryMgr;
import com.selterel.tga.res.UnUseResControlOwner;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Live chat: the anchor's line is posted to the room, and a line the server refuses is told with the server's reason. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageUseCaseTest {

    private final JsonServer server = new JsonServer();
    private final String[] outcome = new String[1];

    public SendMessageUseCaseTest() throws Exception {
    }

    @Before
    public void pointTheRoomAtTheLocalServer() {
        // The repository's host is fixed in the code: the module's client is sent to the local server instead.
        final HttpUrl local = HttpUrl.parse(server.url());
        NetClientManager.instance().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
        // registered as the module's AppApplicationLogic registers it
        RepositoryMgr.instance().addRepository(LiveRoomRepository.class, new LiveRoomRepositoryImpl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void send(String line) throws InterruptedException {
        SendMessageUseCase.Req req = new SendMessageUseCase.Req();
        req.uname = "Anchor";
        req.roomId = 42;
        req.appId = "app1";
        req.message = line;
        new SendMessageUseCase(new UnUseResControlOwner()).execute(req, new SendMessageUseCase.Callback() {
            @Override
            public void onSuccess(String message) {
                outcome[0] = "sent " + message;
            }

            @Override
            public void onFail(String errormsg) {
                outcome[0] = "failed " + errormsg;
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theLineIsPostedToTheRoom() throws Exception {
        server.answer("{\"data\":{\"result\":true}}");

        send("hello all");

        assertEquals("sent hello all", outcome[0]);
        String body = server.bodies.get(0);
        assertTrue(body, body.contains("\"roomId\":42") && body.contains("\"content\":\"hello all\"")
                && body.contains("\"uname\":\"Anchor\"") && body.contains("\"appId\":\"app1\""));
    }

    @Test
    public void aRefusedLineIsToldWithTheServersReason() throws Exception {
        server.answer("{\"data\":{\"result\":false},\"error\":{\"message\":\"muted\"}}");

        send("hello all");

        assertEquals("failed muted", outcome[0]);
    }
}
