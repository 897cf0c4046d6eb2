package com.mivaro.live.pusher.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.live.pusher.StreamPusherLogic;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.entity.LiveApiEntity;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.server_api.stream.StartStreamUseCase;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.streamproxy.data.StreamAVOptions;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Camera streaming: starting the live posts the room to startLive, then hands on the push address that queryUpStream answers; the push reads as on a weak network only from a weak report until the recovery. */
@RunWith(RobolectricTestRunner.class)
public class LzStreamPushApiTest {

    private final JsonServer server = new JsonServer();

    public LzStreamPushApiTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theRoomIsStartedAndItsPushAddressHandedOn() throws Exception {
        // The repository's host is fixed in the code: the module's client is sent to the local server instead.
        final HttpUrl local = HttpUrl.parse(server.url());
        NetClientManager.instance().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
        new StreamPusherLogic().onCreate();
        PusherConstant.SERVER_TYPE = 0;
        PusherConstant.APP_ID = "app1";
        server.answer("{\"ok\":true,\"data\":{\"pushUrl\":\"rtmp://push/room9\"}}");
        LiveApiEntity entity = new LiveApiEntity();
        entity.roomId = "9";
        final LiveInfoBean[] started = new LiveInfoBean[1];
        LzStreamPushApi api = new LzStreamPushApi(RuntimeEnvironment.getApplication());

        api.startApi(entity, new StartStreamUseCase.Callback() {
            @Override
            public void onRestart() {
            }

            @Override
            public void startStreamFail(LiveException liveException) {
                throw new AssertionError(liveException.getDisplayMsg());
            }

            @Override
            public void startStreamSuccess(LiveInfoBean liveInfo) {
                started[0] = liveInfo;
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (started[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("rtmp://push/room9", started[0].data.pushUrl);
        assertTrue(api.isApiStarted());
        assertEquals("/v1/startLive.do", server.requests.get(0));
        assertEquals("/v1/queryUpStream.do", server.requests.get(1));
        String body = server.bodies.get(0);
        assertTrue(body, body.contains("\"roomId\":\"9\"") && body.contains("\"appId\":\"app1\""));
    }

    @Test
    public void theNetReadsWeakOnlyFromAWeakReportUntilTheRecovery() {
        LzWeakNetManager manager = new LzWeakNetManager();
        StreamAVOptions figures = new StreamAVOptions();
        assertFalse(manager.isWeakNet());

        manager.disposeWeakNet(true, figures, null);
        assertTrue(manager.isWeakNet());

        figures.audioFps = 30;
        figures.videoFps = 25;
        manager.disposeWeakNet(false, figures, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isWeakNet());
        manager.release();
    }
}
