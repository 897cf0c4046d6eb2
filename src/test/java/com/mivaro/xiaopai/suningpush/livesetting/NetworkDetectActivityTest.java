package com.mivaro.xiaopai.suningpush.livesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.xiaopai.suningpush.PushApplication;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.platform.PlatformActivity;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.utils.click.ClickUtil;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Network check: after the user picks a platform from the list, a tap on the circle asks for the test push address of its app and room. */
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
        // one answer serves the platform list, its publish check and the check's address request
        server.answer("{\"ok\":true,\"data\":{\"list\":[{\"cpId\":1008,\"cpName\":\"Live\",\"appId\":\"app1\",\"roomId\":42,"
                + "\"permission\":1}],\"state\":\"1\",\"anchorPowerFlag\":\"0\"}}");
        // the user picks the platform from the list (PlatformListFragment keeps the choice)
        PlatformActivity list = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        RecyclerView rows = null;
        for (int i = 0; i < 500 && (rows == null || rows.getChildCount() == 0 || rows.getChildAt(0).getHeight() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            rows = listIn(list.findViewById(R.id.rl_content));
        }
        Screen.tap(rows.getChildAt(0));
        server.requests.clear();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MdRouter.instance().route(from, new RouterRequest.Builder().provider("SuningPushProvider").action("NetworkDetection").build());
        NetworkDetectActivity page = Robolectric.buildActivity(NetworkDetectActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        // taps within 500 ms of the last guarded tap count as repeats; the guard keeps its time from
        // earlier tests while the clock starts again
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screen.tap(page.findViewById(R.id.rl_center_circle));
        for (int i = 0; i < 500 && server.requests.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, server.requests.size());
        assertEquals("appId=app1&roomId=42", HttpUrl.parse("http://h" + server.requests.get(0)).query());
    }

    private static RecyclerView listIn(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
