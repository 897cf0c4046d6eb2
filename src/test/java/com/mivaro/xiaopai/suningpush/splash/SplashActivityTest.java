package com.mivaro.xiaopai.suningpush.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.xiaopai.suningpush.PushApplication;
import com.mivaro.xiaopai.suningpush.platform.PlatformActivity;
import com.selterel.livenet.client.NetClientManager;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.data.DataManager;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live module start: the splash signs the anchor in and, with no platform chosen, moves on to the platform list. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final JsonServer server = new JsonServer();

    public SplashActivityTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSignedInAnchorReachesThePlatformList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PushApplication(app).onCreate();
        // The repository's host is fixed in the code: the module's client is sent to the local server instead.
        final HttpUrl local = HttpUrl.parse(server.url());
        NetClientManager.instance().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
        server.answer("{\"result\":0,\"data\":{\"talent\":{\"nick\":\"Anchor\",\"custNo\":\"c1\",\"faceUrl\":\"\"}}}");

        PushApplication.jump2Push(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent next = null;
        long end = System.currentTimeMillis() + 20_000;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }

        assertEquals(PlatformActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A failed sign-in with a cached anchor moves on with that account, opening one screen. */
    @Test
    public void aFailedSignInOfACachedAnchorOpensThePlatformListOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PushApplication(app).onCreate();
        final HttpUrl local = HttpUrl.parse(server.url());
        NetClientManager.instance().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
        server.answer("{\"result\":1,\"msg\":\"busy\"}");
        DataManager.instance().getAccountCache().updateLoginStatus(true);
        DataCache.instance().getDiskCache().put("KEY_ANCHOR_INFO", "{\"nick\":\"Anchor\",\"custNo\":\"c1\"}");

        PushApplication.jump2Push(app);
        Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        int opened = 0;
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && PlatformActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened++;
                // A second navigation follows within moments, if at all.
                end = Math.min(end, System.currentTimeMillis() + 3_000);
            }
        }

        assertEquals(1, opened);
    }
}
