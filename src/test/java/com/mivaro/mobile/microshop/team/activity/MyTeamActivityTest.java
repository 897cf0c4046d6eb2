package com.mivaro.mobile.microshop.team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

/** My team: the served team members are laid out as full-width rows below the counts. */
@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theMembersAreListed() throws Exception {
        server.route("queryTeamMembersDetail", "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"memberInfo\":["
                + "{\"nickname\":\"Ann\",\"teamDate\":\"2024-01-02\"},{\"nickname\":\"Bob\",\"teamDate\":\"2024-01-03\"}]}}");
        MyTeamActivity page = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        RecyclerView records = page.findViewById(R.id.rrv_records);
        for (int i = 0; i < 400 && records.getChildCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(records.isShown());
        assertEquals(2, records.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(page.getWindow().getDecorView().getWidth(), records.getChildAt(i).getWidth());
            assertTrue(records.getChildAt(i).getHeight() > 0 && records.getChildAt(i).getBottom() <= records.getHeight());
        }
    }

    @Test
    public void aTeamNameSavedBeforeTheTeamArrivesIsShown() {
        MyTeamActivity page = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        // As the team editor answers the request the page sent it with.
        page.onActivityResult(240, Activity.RESULT_OK, new Intent().putExtra("intent_team_edit_name_content", "Tigers"));

        assertEquals("Tigers", ((TextView) page.findViewById(R.id.tv_team_name)).getText().toString());
    }
}
