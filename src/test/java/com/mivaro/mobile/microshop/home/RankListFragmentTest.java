package com.mivaro.mobile.microshop.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.view.RefreshLoadView;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A rank list: when its next page fails to load, the list can be pulled up for that page again. */
@RunWith(RobolectricTestRunner.class)
public class RankListFragmentTest {

    @Test
    public void aFailedNextPageCanBeAskedForAgain() throws Exception {
        RoutedJsonServer server = new RoutedJsonServer();
        try {
            UrlConfig.sumisUrl = server.url() + "sumis/";
            SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
            server.route("pageIndex=0&", "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"isLastPage\":0,\"commodities\":["
                    + "{\"commodityCode\":\"000000001\",\"supplierCode\":\"0070\",\"commodityName\":\"Tea cup\"}]}}");
            server.route("pageIndex=1&", "{\"head\":{\"successFlg\":\"0\"}}");
            Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
            RankListFragment rank = new RankListFragment();
            Bundle args = new Bundle();
            args.putString("adId", "3148");
            args.putString("flagId", "7");
            rank.setArguments(args);
            host.getFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
            RefreshLoadView list = host.findViewById(R.id.refresh_load_recyclerView);
            waitForAnswers(server, 1);

            pullUp(list);
            waitForAnswers(server, 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            list.computeScroll();
            pullUp(list);
            waitForAnswers(server, 3);
        } finally {
            server.stop();
        }
    }

    private static void pullUp(RefreshLoadView list) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    private static void waitForAnswers(RoutedJsonServer server, int pages) throws InterruptedException {
        int asked = 0;
        for (int i = 0; i < 200 && asked < pages; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            asked = 0;
            for (String request : server.requests) {
                asked += request.contains("queryRecommendedListCommodity") ? 1 : 0;
            }
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pages, asked);
    }
}
