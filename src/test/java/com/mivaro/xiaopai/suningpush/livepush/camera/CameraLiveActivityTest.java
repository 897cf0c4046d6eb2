package com.mivaro.xiaopai.suningpush.livepush.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaro.xiaopai.suningpush.PushApplication;
import com.mivaro.xiaopai.suningpush.R;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.core.router.RouterRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start a camera live: the module's start_push_action opens the live page with its stream data and live info. */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveActivityTest {

    @Test
    public void theLivePageOpensWithItsStreamData() throws Exception {
        new PushApplication(RuntimeEnvironment.getApplication()).onCreate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the platform the user chose before (PlatformListFragment keeps it)
        DataCache.instance().getDiskCache().put("user_choose_platform_info", "{\"cpId\":1008,\"appId\":\"app1\"}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        MdRouter.instance().route(from, new RouterRequest.Builder().provider("SuningPushProvider").action("start_push_action")
                .data("streamInfo", "{\"recordId\":\"r1\",\"inputStreamUrl\":\"rtmp://localhost/live/r1\","
                        + "\"anchorNickName\":\"Anchor\",\"title\":\"Evening show\",\"videoUseType\":1}").build());
        Intent next = null;
        long end = System.currentTimeMillis() + 10_000;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        CameraLiveActivity page = Robolectric.buildActivity(CameraLiveActivity.class, next).setup().get();

        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.beginBtn).getVisibility());
        assertEquals("Anchor", ((TextView) page.findViewById(R.id.hostName)).getText().toString());
        assertEquals("Evening show", ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
    }
}
