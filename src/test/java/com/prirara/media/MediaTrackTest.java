package com.prirara.media;

import static org.junit.Assert.assertEquals;

import android.media.AudioFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The media tracks: the microphone source reports the format it was opened with. */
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
}
