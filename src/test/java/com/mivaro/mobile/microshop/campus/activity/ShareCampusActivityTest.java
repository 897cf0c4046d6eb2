package com.mivaro.mobile.microshop.campus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Campus contest share: the served posters and the share channels are listed, and the copy button copies the text with the invite link. */
@RunWith(RobolectricTestRunner.class)
public class ShareCampusActivityTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.supisUrl = server.url() + "supis";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void thePostersAndChannelsAreListedAndTheTextIsCopied() throws Exception {
        server.route("getGameInviteLink", "{\"code\":\"1\",\"data\":{\"inviteUrl\":\"https://m.example.test/i/9\"}}");
        server.route("listByIds", "{\"code\":\"1\",\"data\":[{\"contents\":[{\"resourceTag\":\"game_invite_word\",\"description\":\"Join our team\"},"
                + "{\"resourceTag\":\"share_report\",\"imgUrl\":\"http://127.0.0.1:1/p1.png\"},"
                + "{\"resourceTag\":\"share_report\",\"imgUrl\":\"http://127.0.0.1:1/p2.png\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCampusActivity.class)
                .putExtra("event_id", "E1").putExtra("team_id", "T1").putExtra("event_type", 1);
        ShareCampusActivity page = Robolectric.buildActivity(ShareCampusActivity.class, intent).setup().get();
        RecyclerView posters = page.findViewById(R.id.card);
        for (int i = 0; i < 400 && (posters.getChildCount() < 2 || server.requests.size() < 2); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, posters.getChildCount());
        assertTrue(posters.getChildAt(0).getWidth() > 0);
        RecyclerView channels = page.findViewById(R.id.share_type_layout);
        assertEquals(5, channels.getChildCount());
        assertTrue(channels.getChildAt(4).getWidth() > 0 && channels.getChildAt(4).getRight() <= channels.getWidth());

        TextView copy = page.findViewById(R.id.copy_text);
        assertTrue(copy.isShown() && copy.getWidth() > 0);
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("Join our team\n") && copied.contains("https://m.example.test/i/9"));
    }

    @Test
    public void aChannelTappedBeforeAnyPosterIsShownSaysTheImageIsNotComplete() throws Exception {
        server.route("getGameInviteLink", "{\"code\":\"1\",\"data\":{\"inviteUrl\":\"https://m.example.test/i/9\"}}");
        server.route("listByIds", "{\"code\":\"1\",\"data\":[{\"contents\":[{\"resourceTag\":\"game_invite_word\",\"description\":\"Join our team\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCampusActivity.class)
                .putExtra("event_id", "E1").putExtra("team_id", "T1").putExtra("event_type", 1);
        ShareCampusActivity page = Robolectric.buildActivity(ShareCampusActivity.class, intent).setup().get();
        for (int i = 0; i < 400 && server.requests.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView channels = page.findViewById(R.id.share_type_layout);
        Screen.tap(channels.getChildAt(0));
        assertEquals("Image not complete", ShadowToast.getTextOfLatestToast());
    }
}
