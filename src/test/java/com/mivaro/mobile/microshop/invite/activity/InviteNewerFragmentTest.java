package com.mivaro.mobile.microshop.invite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.microshop.mine.ui.NewInviteRewardActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Invite new users: a failed load shows the network-error pane; its retry brings the entries, full width, without the
 * pane. A pull to refresh whose request fails stops refreshing.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteNewerFragmentTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        UrlConfig.libUrl = server.url() + "lib";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theRetryAfterAFailedLoadListsTheEntries() throws Exception {
        server.route("queryMemberId", "{\"head\":{\"successFlg\":\"0\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInviteRewardActivity.class).putExtra("dataType", "2");
        NewInviteRewardActivity page = Robolectric.buildActivity(NewInviteRewardActivity.class, intent).setup().get();
        View retry = page.findViewById(R.id.tv_network_error_refresh);
        View list = page.findViewById(R.id.rrv_home_invite_newer__activities);
        for (int i = 0; i < 400 && !retry.isShown(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(list.isShown());

        server.route("queryMemberId", "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"entityType\":\"new\"}}");
        server.route("tuikeusernew1", "{\"data\":[{\"modelFullCode\":\"new_user\",\"tag\":[{\"elementName\":\"Gift\"},{\"elementName\":\"Cash\"}]}]}");
        Screen.tap(retry);
        for (int i = 0; i < 400 && !texts(list).contains("Cash"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(texts(list).toString(), texts(list).contains("Gift") && texts(list).contains("Cash"));
        assertFalse(retry.isShown());
        assertEquals(page.getWindow().getDecorView().getWidth(), list.getWidth());
    }

    @Test
    public void aFailedPullToRefreshStopsRefreshing() throws Exception {
        server.route("queryMemberId", "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"entityType\":\"new\"}}");
        server.route("tuikeusernew1", "{\"data\":[{\"modelFullCode\":\"new_user\",\"tag\":[{\"elementName\":\"Gift\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInviteRewardActivity.class).putExtra("dataType", "2");
        NewInviteRewardActivity page = Robolectric.buildActivity(NewInviteRewardActivity.class, intent).setup().get();
        RefreshLoadRecyclerView list = page.findViewById(R.id.rrv_home_invite_newer__activities);
        for (int i = 0; i < 400 && !texts(list).contains("Gift"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        server.route("queryMemberId", "{\"head\":{\"successFlg\":\"0\"}}");
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 1000; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(list.isPullRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (int i = 0; i < 400 && list.isPullRefreshing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(list.isPullRefreshing());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        Screen.shownTexts(view, texts);
        return texts;
    }
}
