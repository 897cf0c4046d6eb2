package com.mivaro.mobile.microshop.redpacket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The red-packet page previews its first five receivers as rows and links to all of them. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketActivityTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
        UrlConfig.libUrl = server.url() + "lib";
        SuningApplication.getInstance().getUserService().setLoginState(true);
    }

    @After
    public void stopServer() {
        SuningApplication.getInstance().getUserService().setLoginState(false);
        server.stop();
    }

    @Test
    public void theFirstFiveReceiversAreListed() throws Exception {
        StringBuilder receivers = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            receivers.append(i > 1 ? "," : "").append("{\"nickName\":\"Guest ").append(i).append("\",\"isSend\":\"1\"}");
        }
        server.route("rpacketRecordDetailQuery", "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"packetReceivers\":[" + receivers + "]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("activityId", "123_abc");
        new IntentNavigator(from).goToRedPacket(extras);
        RedPacketActivity page = Robolectric.buildActivity(RedPacketActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().visible().get();
        RecyclerView list = page.findViewById(R.id.rrv_records);
        for (int i = 0; i < 400 && list.getChildCount() < 5; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(5, list.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(list.getChildAt(i).getHeight() > 0 && list.getChildAt(i).getBottom() <= list.getHeight());
        }
        Screen.tap(page.findViewById(R.id.red_packet_more_records));
        assertEquals(RedPacketRecordsListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
