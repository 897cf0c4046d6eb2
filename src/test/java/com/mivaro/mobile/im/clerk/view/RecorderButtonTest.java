package com.mivaro.mobile.im.clerk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Clerk chat, voice message: holding the talk button records into the file the chat names; letting go sends it, letting go outside drops it. */
@RunWith(RobolectricTestRunner.class)
public class RecorderButtonTest {

    private final List<String> events = new ArrayList<>();
    private RecorderButton button;

    private RecordCallback chat(final File dir) {
        return new RecordCallback() {
            public void onPrepare() { events.add("prepare"); }
            public void onStart() { button.startRecording(dir.getPath() + File.separator, "v.amr"); }
            public void onTick(int second) { events.add("tick " + second); }
            public void onFinish(File file, int voiceTime) { events.add("finish " + file.getName() + " " + voiceTime); }
            public void onCancel(File file, int voiceTime) { events.add("cancel " + (file == null ? null : file.getName())); }
            public void onTooShort() { events.add("short"); }
            public void onRecordingChanged(boolean recording) { events.add("recording " + recording); }
            public void onMoveOut() { events.add("out"); }
            public void onMoveIn() { events.add("in"); }
            public void onReset() { events.add("reset"); }
            public void onNoSdCard() { events.add("nosd"); }
            public void onEnd() { }
        };
    }

    private void touch(int action, float x, float y) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void record(boolean releaseOutside) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = new File(activity.getCacheDir(), "voice");
        button = new RecorderButton(activity);
        button.setup(activity, chat(dir));
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        // two seconds of recording
        for (int i = 0; i < 2; i++) {
            SystemClock.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (releaseOutside) {
            touch(MotionEvent.ACTION_MOVE, 5000, 5000);
        }
        touch(MotionEvent.ACTION_UP, 0, 0);
    }

    @Test
    public void lettingGoHandsTheRecordingToTheChat() throws Exception {
        record(false);
        assertEquals("prepare", events.get(0));
        assertTrue(events.toString(), events.contains("tick 1"));
        assertTrue(events.toString(), events.contains("finish v.amr 2"));
    }

    @Test
    public void lettingGoOutsideTheButtonDropsIt() throws Exception {
        record(true);
        assertTrue(events.toString(), events.contains("out"));
        assertTrue(events.toString(), events.contains("cancel v.amr"));
        assertTrue(events.toString(), !events.toString().contains("finish"));
    }
}
