package com.mivaro.xiaopai.suningpush.livepush.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.snlive.chat.parse.ParseManager;
import com.mivaro.snlive.msg.WsServiceHolder;
import com.mivaro.xiaopai.suningpush.PushApplication;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.chatlist.msg.MsgHelper;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.core.router.RouterRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start a camera live: the module's start_push_action opens the live page with its stream data and live info; the room's chat shows in its list. */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveActivityTest {

    /** The live page as the module's start_push_action opens it, with the given push address. */
    private static Intent startPush(String pushUrl) throws Exception {
        new PushApplication(RuntimeEnvironment.getApplication()).onCreate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the platform the user chose before (PlatformListFragment keeps it)
        DataCache.instance().getDiskCache().put("user_choose_platform_info", "{\"cpId\":1008,\"appId\":\"app1\"}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        MdRouter.instance().route(from, new RouterRequest.Builder().provider("SuningPushProvider").action("start_push_action")
                .data("streamInfo", "{\"recordId\":\"r1\",\"inputStreamUrl\":\"" + pushUrl + "\","
                        + "\"anchorNickName\":\"Anchor\",\"title\":\"Evening show\",\"videoUseType\":1}").build());
        Intent next = null;
        long end = System.currentTimeMillis() + 10_000;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theLivePageOpensWithItsStreamData() throws Exception {
        CameraLiveActivity page = Robolectric.buildActivity(CameraLiveActivity.class, startPush("rtmp://localhost/live/r1")).setup().get();

        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.beginBtn).getVisibility());
        assertEquals("Anchor", ((TextView) page.findViewById(R.id.hostName)).getText().toString());
        assertEquals("Evening show", ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
    }

    @Test
    public void theRoomsChatMessagesShowInTheChatList() throws Exception {
        CameraLiveActivity page = Robolectric.buildActivity(CameraLiveActivity.class, startPush("rtmp://localhost/live/r1")).setup().get();
        // two frames as the room's message connection hands them on (its dispatcher host is fixed in the code)
        Field helper = CameraLiveActivity.class.getDeclaredField("msgHelper");
        helper.setAccessible(true);
        Field holder = MsgHelper.class.getDeclaredField("wsServiceHolder");
        holder.setAccessible(true);
        ParseManager socket = ((WsServiceHolder) holder.get(helper.get(page))).getParseManager();
        socket.parse(chatFrame("Ann", "hello"));
        socket.parse(chatFrame("Bob", "nice show"));

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200 && shown.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown.clear();
            Screen.shownTexts(page.findViewById(R.id.msgListView), shown);
        }
        assertEquals(List.of("Ann  hello", "Bob  nice show"), shown);
    }

    private static String chatFrame(String name, String text) {
        return "{\"roomId\":\"r1\",\"msg\":{\"type\":\"CommonText\",\"fromCustNum\":\"c-" + name + "\",\"fromNickName\":\"" + name
                + "\",\"content\":\"{\\\"operation\\\":\\\"CommonText\\\",\\\"data\\\":\\\"" + text + "\\\"}\"}}";
    }

    @Test
    public void anEmptyPushAddressIsToldAndThePageCloses() throws Exception {
        CameraLiveActivity page = Robolectric.buildActivity(CameraLiveActivity.class, startPush("")).setup().get();

        assertEquals("直播信息异常，请重新开播", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
