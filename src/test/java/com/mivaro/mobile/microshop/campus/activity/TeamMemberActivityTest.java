package com.mivaro.mobile.microshop.campus.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.config.HostConfig;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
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
import org.robolectric.shadows.ShadowDialog;

/** Campus team, captain's page: under the contest head, a member's remove button, once confirmed, removes that member from the team and the list. */
@RunWith(RobolectricTestRunner.class)
public class TeamMemberActivityTest {

    private RoutedJsonServer server;
    private String supisHost;
    private String hostSupisHost;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        supisHost = UrlConfig.supisHost;
        hostSupisHost = HostConfig.supisHost;
        UrlConfig.supisHost = server.url() + "supis";
        HostConfig.supisHost = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        UrlConfig.supisHost = supisHost;
        HostConfig.supisHost = hostSupisHost;
        server.stop();
    }

    @Test
    public void theRemoveButtonRemovesTheMember() throws Exception {
        server.route("getGameEvent", "{\"code\":\"1\",\"data\":{\"id\":\"E1\",\"eventType\":\"2\",\"eventPeriod\":1}}");
        server.route("judgeIdentityAndGetTeamInfo", "{\"code\":\"1\",\"data\":{\"identity\":1,\"teamId\":\"T1\",\"eventId\":\"E1\",\"eventType\":2}}");
        server.route("queryTeamMemberInfos", "{\"code\":\"1\",\"data\":[{\"type\":1,\"nickName\":\"Captain Cal\",\"custNum\":\"c0\"},"
                + "{\"type\":2,\"nickName\":\"Ann\",\"custNum\":\"c1\"},{\"type\":2,\"nickName\":\"Bob\",\"custNum\":\"c2\"}]}");
        server.route("removeMemberFromTeam", "{\"code\":\"1\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMemberActivity.class)
                .putExtra("event_id", "E1").putExtra("role_type", 1);
        TeamMemberActivity page = Robolectric.buildActivity(TeamMemberActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 400 && find(root, "Ann") == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(find(root, "Name1"));
        assertTrue(root.findViewById(R.id.mine).isShown());

        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.refresh_view)).getContentView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(root, "Bob");
        while (row.findViewById(R.id.remove) == null) {
            row = (View) row.getParent();
        }
        TextView remove = row.findViewById(R.id.remove);
        assertTrue(remove.getText().length() > 0);
        Screen.tap(remove);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screen.tap(confirm.findViewById(R.id.team_confirm_btn));
        for (int i = 0; i < 400 && find(root, "Bob") != null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(server.requests.toString(), server.find("removeMemberFromTeam.do eventId=E1&teamId=T1&custnum=c2"));
        assertNull(find(root, "Bob"));
        assertNotNull(find(root, "Ann"));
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
