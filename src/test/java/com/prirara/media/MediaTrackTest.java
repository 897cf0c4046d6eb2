package com.prirara.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The media tracks: the microphone source reports the format it was opened with; the no-argument start encodes at the track's size. */
@RunWith(RobolectricTestRunner.class)
public class MediaTrackTest {

    @Test
    public void micSourceReportsItsFormatAfterInit() {
        MediaAudioSourceMic mic = new MediaAudioSourceMic();
        assertEquals(0, mic.init(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT));
        assertEquals(44100, mic.getSampleRate());
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, mic.getSampleBits());
        assertEquals(2, mic.getChannelCount());
    }

    @Test
    public void noArgStartEncodesAtTheTrackSize() {
        new MediaVideoTrack(RuntimeEnvironment.getApplication(), null, 640, 480).start();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MediaVideoTrack");
        assertTrue(logs.get(logs.size() - 1).msg, logs.get(logs.size() - 1).msg.endsWith("ew = 640 eh = 480"));
    }
}
