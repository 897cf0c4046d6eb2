package com.mivaro.mobile.microshop.found.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Watch and save a short video: the player page opened for a video plays that video's address; its download button asks a logged-out user to log in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    private static final String URL = "http://localhost/video/v1.mp4";

    @Test
    public void theOpenedVideoIsPlayed() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt("from_type", 3);
        bundle.putString("video_url", URL);
        bundle.putSerializable("commodity", new FloorItemGoodBean());
        new IntentNavigator(list).goToVideoPlayer(bundle);
        Intent intent = shadowOf(list).getNextStartedActivity();

        VideoPlayerActivity page = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().visible().get();
        for (int i = 0; i < 400 && (player[0] == null || player[0].getState() != ShadowMediaPlayer.State.STARTED); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull("no player", player[0]);
        assertEquals(DataSource.toDataSource(URL), player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        Screen.tap(page.findViewById(R.id.btn_download));
        assertEquals(LoginNewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
