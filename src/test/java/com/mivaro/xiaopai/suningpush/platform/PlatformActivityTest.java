package com.mivaro.xiaopai.suningpush.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.xiaopai.suningpush.PushApplication;
import com.mivaro.xiaopai.suningpush.R;
import com.selterel.livenet.client.NetClientManager;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choose a live platform account: with the module set up, the platform page lists the served platforms. */
@RunWith(RobolectricTestRunner.class)
public class PlatformActivityTest {

    private final JsonServer server = new JsonServer();

    public PlatformActivityTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theServedPlatformsAreListed() throws Exception {
        new PushApplication(RuntimeEnvironment.getApplication()).onCreate();
        // The repository's hosts are fixed in the code: the module's client is sent to the local server instead.
        final HttpUrl local = HttpUrl.parse(server.url());
        NetClientManager.instance().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
        server.answer("{\"ok\":true,\"data\":{\"count\":2,\"list\":[{\"cpId\":1002,\"cpName\":\"Sports\",\"permission\":1},"
                + "{\"cpId\":1005,\"cpName\":\"Shows\",\"permission\":1}]}}");

        PlatformActivity.stat(RuntimeEnvironment.getApplication(), false);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlatformActivity page = Robolectric.buildActivity(PlatformActivity.class, next).setup().get();
        RecyclerView list = null;
        long end = System.currentTimeMillis() + 10_000;
        while ((list == null || list.getChildCount() < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list = find(page.getWindow().getDecorView(), RecyclerView.class);
        }

        assertEquals(2, list.getChildCount());
        assertEquals("Sports", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Shows", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    /** An answer without data ends the loading state, as an empty list. */
    @Test
    public void anAnswerWithoutPlatformsEndsTheLoading() throws Exception {
        new PushApplication(RuntimeEnvironment.getApplication()).onCreate();
        final HttpUrl local = HttpUrl.parse(server.url());
        NetClientManager.instance().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
        server.answer("{\"ok\":true}");

        PlatformActivity.stat(RuntimeEnvironment.getApplication(), false);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlatformActivity page = Robolectric.buildActivity(PlatformActivity.class, next).setup().get();
        ProgressBar loading = find(page.getWindow().getDecorView(), ProgressBar.class);
        long end = System.currentTimeMillis() + 10_000;
        while (loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The page shows its empty state, the last view of the list's container.
        ViewGroup container = (ViewGroup) loading.getParent();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, container.getChildAt(container.getChildCount() - 1).getVisibility());
    }

    /** The first view of the type, as the page's list and its loading bar have no ids. */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
