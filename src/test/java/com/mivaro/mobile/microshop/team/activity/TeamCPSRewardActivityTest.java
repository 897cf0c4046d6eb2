package com.mivaro.mobile.microshop.team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Team CPS rewards: the month's summary and its members' orders are laid out as rows in the room the page gives the list (a tall screen holds them all). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TeamCPSRewardActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theServedMembersAreLaidOutAsRows() throws Exception {
        // One answer for the chain of months, summary and orders: each reads its own keys.
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"thisMonth\":\"2026-12\",\"lastMonth\":\"2026-11\","
                + "\"reward\":\"88.00\",\"orderCount\":\"9\",\"memberCount\":\"3\",\"memberList\":["
                + "{\"nickName\":\"Ann\",\"memberLV\":\"1\",\"orderCount\":\"2\",\"orderReward\":\"1.00\"},"
                + "{\"nickName\":\"Bob\",\"memberLV\":\"1\",\"orderCount\":\"3\",\"orderReward\":\"2.00\"},"
                + "{\"nickName\":\"Cid\",\"memberLV\":\"2\",\"orderCount\":\"4\",\"orderReward\":\"3.00\"}]}}");
        TeamCPSRewardActivity page = Robolectric.buildActivity(TeamCPSRewardActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.recycleview_cps_order)).getContentView();
        for (int i = 0; i < 400 && list.getChildCount() < 4; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/sumis-web/team/queryCPSOrderInfo.json?monthDate=2026-12&pageIndex=1&pageCount=10", server.requests.get(2));
        // The summary cell, then one row for each of the three members served.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(list.getChildAt(i).getHeight() > 0);
            assertTrue(list.getChildAt(i).getTop() < list.getHeight());
        }
    }
}
