package com.mivaro.mobile.microshop.campus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Campus contest, joining as a member: the team picked in the list is the one joined, then the member page opens. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTeamActivityTest {

    private RoutedJsonServer server;
    private String supisHost;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        supisHost = UrlConfig.supisHost;
        UrlConfig.supisHost = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        UrlConfig.supisHost = supisHost;
        server.stop();
    }

    @Test
    public void theTeamPickedIsJoined() throws Exception {
        server.route("queryPreheatTeamInfoList", "{\"code\":\"1\",\"data\":[{\"teamId\":\"T1\",\"teamName\":\"Blue team\"},"
                + "{\"teamId\":\"T2\",\"teamName\":\"Red team\"}]}");
        server.route("becomeTeamMember", "{\"code\":\"1\",\"data\":{\"errorCode\":\"success\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTeamActivity.class).putExtra("event_id", "E1");
        ChooseTeamActivity page = Robolectric.buildActivity(ChooseTeamActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 400 && find(root, "Red team") == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View cell = find(root, "Red team");
        while (cell.getId() != R.id.team_brief_lay) {
            cell = (View) cell.getParent();
        }
        assertTrue(cell.getWidth() > 0 && cell.getHeight() > 0);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View join = dialog.findViewById(R.id.join_team_btn);
        assertTrue(join.isShown() && join.getWidth() > 0);
        join.performClick();
        for (int i = 0; i < 400 && !page.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(server.requests.toString(), server.find("becomeTeamMember.do eventId=E1&teamId=T2"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeamMemberActivity.class.getName(), next.getComponent().getClassName());
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
