package com.mivaro.xiaopai.suningpush.livesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.xiaopai.suningpush.PushApplication;
import com.mivaro.xiaopai.suningpush.R;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataCache;

import java.time.Duration;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Network check: a tap on the circle asks for the test push address of the chosen platform's app and room. */
@RunWith(RobolectricTestRunner.class)
public class NetworkDetectActivityTest {

    private final JsonServer server = new JsonServer();

    public NetworkDetectActivityTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCheckAsksForTheChosenPlatformsRoom() throws Exception {
        new PushApplication(RuntimeEnvironment.getApplication()).onCreate();
        // The repository's host is fixed in the code: the module's client is sent to the local server instead.
        final HttpUrl local = HttpUrl.parse(server.url());
        NetClientManager.instance().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
        server.answer("{\"ok\":true,\"data\":{}}");
        // the platform the user chose before (PlatformListFragment keeps it)
        DataCache.instance().getDiskCache().put("user_choose_platform_info", "{\"cpId\":1008,\"appId\":\"app1\",\"roomId\":42}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MdRouter.instance().route(from, new RouterRequest.Builder().provider("SuningPushProvider").action("NetworkDetection").build());
        NetworkDetectActivity page = Robolectric.buildActivity(NetworkDetectActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        // taps within 500 ms of the clock's start count as repeats
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.rl_center_circle).performClick();
        for (int i = 0; i < 500 && server.requests.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, server.requests.size());
        assertEquals("appId=app1&roomId=42", HttpUrl.parse("http://h" + server.requests.get(0)).query());
    }
}
