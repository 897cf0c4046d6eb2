package com.mivaro.mobile.microshop.campus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.config.HostConfig;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Campus PK: the page of an event shows the contest head (stage tabs, rules, "mine") and lists the teams of its score board. */
@RunWith(RobolectricTestRunner.class)
public class CampusPKActivityTest {

    private RoutedJsonServer server;
    private String supisHost;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        supisHost = HostConfig.supisHost;
        HostConfig.supisHost = server.url() + "supis";
        UrlConfig.supisUrl = server.url() + "supis/supis-web";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        HostConfig.supisHost = supisHost;
        server.stop();
    }

    @Test
    public void theScoreBoardTeamsAreListed() throws Exception {
        server.route("getGameEvent", "{\"code\":\"1\",\"data\":{\"id\":\"E1\",\"eventType\":\"1\"}}");
        server.route("judgeIdentityAndGetTeamInfo", "{\"code\":\"1\",\"data\":{\"identity\":1,\"teamId\":\"T1\",\"eventId\":\"E1\"}}");
        server.route("listByIds", "{\"code\":\"1\",\"data\":[{\"contents\":[{\"resourceTag\":\"game_rule_url\",\"targetUrl\":\"http://x/rule\"}]}]}");
        server.route("queryTeamScoreBillboard", "{\"code\":\"1\",\"data\":[{\"teamName\":\"Blue team\",\"ranking\":\"1\"},"
                + "{\"teamName\":\"Red team\",\"ranking\":\"2\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampusPKActivity.class).putExtra("event_id", "E1");
        CampusPKActivity page = Robolectric.buildActivity(CampusPKActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.refresh_view)).getContentView();

        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 400 && !(shows(root, "Blue team") && shows(root, "Red team")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        assertNotNull(server.requests.toString(), server.find("/supis/supis-web/military/private/queryTeamScoreBillboard.do?"));
        assertTrue(shows(root, "Blue team"));
        assertTrue(shows(root, "Red team"));

        list.scrollToPosition(0);
        for (int i = 0; i < 400 && !shows(root, "Rules"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(root, "Name1") && shows(root, "Name3") && shows(root, "Rules"));
        Screen.tap(root.findViewById(R.id.mine));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CampusTuikeInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
