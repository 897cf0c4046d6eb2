package com.mivaro.mobile.microshop.pingou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.microshop.pingou.view.PgRefreshLoadView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Group-buy channel: the hot-picks strip shows its goods' prices and the first tab lists its goods. */
@RunWith(RobolectricTestRunner.class)
public class PinGouActivityNewTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        UrlConfig.libUrl = server.url() + "lib";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String goods(String... names) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            list.append(i == 0 ? "" : ",").append("{\"commodityCode\":\"00000000010").append(i)
                    .append("\",\"supplierCode\":\"0000000070\",\"commodityName\":\"").append(names[i])
                    .append("\",\"commodityPrice\":\"").append(21 + i).append("\",\"saleStatus\":\"0\",\"pushCount\":\"5\"}");
        }
        return "{\"code\":\"1\",\"data\":{\"isLastPage\":1,\"commodities\":[" + list + "]}}";
    }

    @Test
    public void theChannelListsItsGoods() throws Exception {
        server.route("tkpg.json", "{\"code\":\"1\",\"data\":[{\"modelFullCode\":\"jxtab1\",\"floorData\":[{\"name\":\"Food$$Tasty$$2061\"}]},"
                + "{\"modelFullCode\":\"JXTAB2\",\"floorData\":[{\"name\":\"Hot$$Hot picks$$2060\"}]}]}");
        server.route("id=2060&", goods("Soap", "Towel", "Comb"));
        server.route("id=2061&", goods("Lip balm", "Tea cup"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(from).goToPinGou();
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(PinGouActivityNew.class, intent).setup().visible().get();

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !(shown.contains("Tea cup") && shown.contains("¥23.00")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(page.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("Lip balm") && shown.contains("Tea cup"));
        assertTrue(shown.toString(), shown.contains("¥21.00") && shown.contains("¥22.00") && shown.contains("¥23.00"));
    }

    @Test
    public void aFinishedLoadMoreLetsTheNextPullLoadAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        host.setContentView(R.layout.layout_pg_total_fragment_new);
        PgRefreshLoadView view = host.findViewById(R.id.refresh_linearlayout);
        view.setFooterEnabled(true);
        int[] loads = {0};
        view.setLoadAndRefreshListener(new PgRefreshLoadView.LoadAndRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
                view.finishLoad();
            }
        });
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 200, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            view.computeScroll();
        }
        assertEquals(2, loads[0]);
        assertEquals(0, view.getScrollY());
    }
}
