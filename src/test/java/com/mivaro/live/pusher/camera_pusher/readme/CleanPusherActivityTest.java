package com.mivaro.live.pusher.camera_pusher.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.pusher.R;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.live.pusher.controller.LiveControlDialog;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.utils.android.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Camera streaming page: "more" opens the live controls, the watermark switch stays off until a push runs, and a page
 * closed before its push starts starts none.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanPusherActivityTest {

    @Test
    public void theWatermarkSwitchStaysOffBeforeThePushStarts() {
        AppContextUtils.init(RuntimeEnvironment.getApplication()); // as the module's start (LzSdkMdImpl) does
        // no push address: the page previews the camera only
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanPusherActivity.class)
                .putExtra("STREAM_DATA", new StreamSource.Builder());
        CleanPusherActivity page = Robolectric.buildActivity(CleanPusherActivity.class, intent).setup().get();

        Screen.tap(page.findViewById(R.id.moreBtn));
        shadowOf(Looper.getMainLooper()).idle();
        LiveControlDialog dialog = (LiveControlDialog) page.getSupportFragmentManager().findFragmentByTag("CONTROLLER");
        RecyclerView list = dialog.getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        assertEquals(3, list.getAdapter().getItemCount());
        View watermark = list.getLayoutManager().findViewByPosition(2);
        assertEquals("动态水印", ((TextView) watermark.findViewById(R.id.name)).getText().toString());

        watermark.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("开始推流后才可以设置哦", ShadowToast.getTextOfLatestToast());
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals("动态水印", ((TextView) list.getLayoutManager().findViewByPosition(2).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aPageClosedBeforeItsPushStartsStartsNone() {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanPusherActivity.class)
                .putExtra("STREAM_DATA", new StreamSource.Builder().setStreamUrl("rtmp://127.0.0.1/live/1"));
        ActivityController<CleanPusherActivity> controller = Robolectric.buildActivity(CleanPusherActivity.class, intent).setup();

        Screen.tap(controller.get().findViewById(R.id.closeBtn));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNotEquals("开始推流", ShadowToast.getTextOfLatestToast());
    }
}
