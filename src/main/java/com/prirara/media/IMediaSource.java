package com.prirara.media;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * A source of media frames that a track reads from.
 */
interface IMediaSource {

    int start();

    int stop();

    /** Fills target with the next frame and sets its details (or the end of stream) in options. */
    void read(ByteBuffer target, MediaOptions options);

    /** The next frame, its details set in options. */
    byte[] read(MediaOptions options);

    boolean reachedEOF();

    MediaFormat getFormat();
}
