package com.mivaro.mobile.microshop.team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Team page: the members fill their slots (the empty ones show no name); the month's new members and, once the order section is shown, the members' orders are laid out as full-width rows of the scrolled page. */
@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
        UrlConfig.sucsUrl = server.url() + "sucs";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void bothListsShowTheirRows() throws Exception {
        server.route("queryDevelopNewDetailThisMonth", "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"list\":[{\"nickName\":\"Ann\"},{\"nickName\":\"Bob\"}]}}");
        server.route("isShow", "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"isShow\":\"1\"}}");
        server.route("queryCPSOrderToMonth", "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"memberList\":[{\"nickName\":\"Cat\"},{\"nickName\":\"Dan\"}]}}");
        server.route("queryTeam.json", "{\"myTeamMembers\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"memberNum\":\"2\","
                + "\"MemberInfo\":[{\"nickname\":\"Eve\"},{\"nickname\":\"Fay\"}]}}}");
        TeamActivity page = Robolectric.buildActivity(TeamActivity.class).setup().get();
        RecyclerView members = page.findViewById(R.id.recycleview_cpa);
        RecyclerView orders = page.findViewById(R.id.recycleview_order);
        TextView second = page.findViewById(R.id.team_member_two).findViewById(R.id.iv_team_member_name);
        for (int i = 0; i < 400 && (members.getChildCount() < 2 || orders.getChildCount() < 2 || second.length() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        TextView third = page.findViewById(R.id.team_member_three).findViewById(R.id.iv_team_member_name);
        assertEquals("Fay", second.getText().toString());
        assertEquals("", third.getText().toString());
        for (RecyclerView list : new RecyclerView[] {members, orders}) {
            assertTrue(list.isShown());
            assertEquals(2, list.getChildCount());
            for (int i = 0; i < 2; i++) {
                assertEquals(page.getWindow().getDecorView().getWidth(), list.getChildAt(i).getWidth());
                assertTrue(list.getChildAt(i).getHeight() > 0 && list.getChildAt(i).getBottom() <= list.getHeight());
            }
        }
    }
}
