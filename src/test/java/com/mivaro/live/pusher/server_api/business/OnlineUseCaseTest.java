package com.mivaro.live.pusher.server_api.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.live.pusher.StreamPusherLogic;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.tga.res.UnUseResControlOwner;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Audience polling: the room's viewer count is asked of queryOnlineInfo at once and shown as the server counts it. */
@RunWith(RobolectricTestRunner.class)
public class OnlineUseCaseTest {

    private final JsonServer server = new JsonServer();

    public OnlineUseCaseTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theRoomsViewerCountIsShown() throws Exception {
        // The repository's host is fixed in the code: the module's client is sent to the local server instead.
        final HttpUrl local = HttpUrl.parse(server.url());
        NetClientManager.instance().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
        new StreamPusherLogic().onCreate();
        PusherConstant.SERVER_TYPE = 0;
        PusherConstant.APP_ID = "app1";
        server.answer("{\"ok\":true,\"data\":{\"userCount\":128}}");
        final String[] shown = new String[1];
        OnlineUseCase polling = new OnlineUseCase(new UnUseResControlOwner());

        polling.execute(new OnlineUseCase.Req("9"), new OnlineUseCase.Callback() {
            @Override
            public void updateOnlineNum(String onlineNum) {
                shown[0] = onlineNum;
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (shown[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        polling.release();

        assertEquals("128", shown[0]);
        assertEquals("/v1/queryOnlineInfo.do?appId=app1&roomId=9", server.requests.get(0));
    }
}
