package com.mivaro.xiaopai.suningpush.liveroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.xiaopai.suningpush.R;
import com.selterel.tga.data.DataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Watch a live room: the room of the chosen platform is offered, and playing opens the live room with the room typed. */
@RunWith(RobolectricTestRunner.class)
public class LiveSelectActivityTest {

    @Test
    public void theChosenPlatformsRoomIsOfferedAndTheTypedRoomOpened() {
        DataCache.init(RuntimeEnvironment.getApplication());
        DataCache.instance().getDiskCache().put("user_choose_platform_info", "{\"appId\":\"app1\",\"roomId\":10000042}");

        LiveSelectActivity activity = Robolectric.buildActivity(LiveSelectActivity.class).setup().get();
        EditText room = activity.findViewById(R.id.etRoomid);
        assertEquals("10000042", room.getText().toString());

        room.setText(" 77 ");
        Screen.tap(activity.findViewById(R.id.btnPlay));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("roomId"));
    }
}
