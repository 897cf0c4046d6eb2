package com.mivaro.xiaopai.suningpush.livepush.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import com.mivaro.xiaopai.suningpush.livepush.share.LiveShareDialog;
import com.selterel.tga.core.MdProvide;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.data.DataCache;
import com.selterel.utils.click.ClickUtil;
import com.selterel.tga.core.router.RouterRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start a camera live: the module's start_push_action opens the live page with its stream data and live info; the room's chat shows in its list; the live is shared from the controls. */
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
    public void aShareFromTheControlsHandsTheLiveToTheHostsShare() throws Exception {
        CameraLiveActivity page = Robolectric.buildActivity(CameraLiveActivity.class, startPush("rtmp://localhost/live/r1")).setup().get();
        // the host's open-platform share (not in the tree) takes what the module hands it
        final List<String> shared = new ArrayList<>();
        MdRouter.instance().registerProvider("OpenPlatformProvider", new MdProvide() {
            @Override
            public void registerActions() {
                addAction("share_action", new MdAction() {
                    @Override
                    public ActionResult invoke(Context context, RouterRequest request) {
                        shared.add((String) request.getData().get("ShareParms"));
                        return new ActionResult.Builder().code(8).build();
                    }
                });
            }
        });
        // taps within 400 ms of the last guarded tap count as repeats; the guard keeps its time from
        // earlier tests while the clock starts again
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screen.tap(page.findViewById(R.id.moreBtn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.shareSwitch));
        shadowOf(Looper.getMainLooper()).idle();
        LiveShareDialog sheet = (LiveShareDialog) page.getSupportFragmentManager().findFragmentByTag("LiveShareDialog");
        Screen.tap(sheet.getView().findViewById(R.id.ly_wechat));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shared.size());
        assertTrue(shared.get(0), shared.get(0).contains("Evening show") && shared.get(0).contains("201"));
        assertFalse(sheet.isAdded());
    }

    /** A live without a title is shared as well, with the anchor's name in its text. */
    @Test
    public void aLiveWithoutATitleIsShared() throws Exception {
        CameraLiveActivity page = Robolectric.buildActivity(CameraLiveActivity.class, startPush("rtmp://localhost/live/r1")).setup().get();
        final List<String> shared = new ArrayList<>();
        MdRouter.instance().registerProvider("OpenPlatformProvider", new MdProvide() {
            @Override
            public void registerActions() {
                addAction("share_action", new MdAction() {
                    @Override
                    public ActionResult invoke(Context context, RouterRequest request) {
                        shared.add((String) request.getData().get("ShareParms"));
                        return new ActionResult.Builder().code(8).build();
                    }
                });
            }
        });
        LiveShareDialog sheet = LiveShareDialog.getInstance(null, "Anchor", "r1", null);
        sheet.show(page.getSupportFragmentManager(), "LiveShareDialog");
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(sheet.getView().findViewById(R.id.ly_wechat));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shared.size());
        assertTrue(shared.get(0), shared.get(0).contains("Anchor"));
    }

    @Test
    public void anEmptyPushAddressIsToldAndThePageCloses() throws Exception {
        CameraLiveActivity page = Robolectric.buildActivity(CameraLiveActivity.class, startPush("")).setup().get();

        assertEquals("直播信息异常，请重新开播", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
