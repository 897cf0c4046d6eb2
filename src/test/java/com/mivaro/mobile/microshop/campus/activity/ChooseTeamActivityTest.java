package com.mivaro.mobile.microshop.campus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Campus contest, joining as a member by finger from the contest home: the team picked in the list is the one joined, then the member page opens. */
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
        server.route("getGameEvent", "{\"code\":\"1\",\"data\":{\"id\":\"E1\",\"eventPeriod\":1}}");
        server.route("judgeIdentityAndGetTeamInfo", "{\"code\":\"1\",\"data\":{\"identity\":0,\"eventType\":1}}");
        server.route("queryPreheatTeamInfoList", "{\"code\":\"1\",\"data\":[{\"teamId\":\"T1\",\"teamName\":\"Blue team\"},"
                + "{\"teamId\":\"T2\",\"teamName\":\"Red team\"}]}");
        server.route("becomeTeamMember", "{\"code\":\"1\",\"data\":{\"errorCode\":\"success\"}}");
        Intent home = new Intent(RuntimeEnvironment.getApplication(), CampusHomeActivity.class).putExtra("event_id", "E1");
        CampusHomeActivity campus = Robolectric.buildActivity(CampusHomeActivity.class, home).setup().get();
        Screen.tap(campus.findViewById(R.id.join_button));
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.to_be_team_member));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
        Screen.tap(cell);
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.join_team_btn));
        for (int i = 0; i < 400 && !page.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(server.requests.toString(), server.find("becomeTeamMember.do eventId=E1&teamId=T2"));
        shadowOf(campus).receiveResult(intent, shadowOf(page).getResultCode(), null);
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
