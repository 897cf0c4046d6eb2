package com.selterel.sn_stream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.core.IStreamer;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.LzStreamListener;
import com.selterel.streamproxy.widget.LzStreamView;

/**
 * Stand-in for the push engine (camera capture, encoders and the RTMP sender), which the stream
 * factory loads by this name. No engine is in this build: the settings are kept, nothing is
 * captured or sent, the push never starts and every switch answers false.
 */
public class SuningStreamer implements IStreamer {

    private LzStreamListener streamListener;
    private StreamSource streamSource;

    public SuningStreamer(Context context) {
    }

    @Override
    public void setStreamListener(LzStreamListener listener) {
        this.streamListener = listener;
    }

    @Override
    public void initPreviewConfig(StreamSource source) {
        this.streamSource = source;
    }

    public void initPreviewConfig(StreamSource source, StreamAVOptions options) {
        this.streamSource = source;
    }

    @Override
    public boolean startPreviewWithPermCheck(Activity activity) {
        return false;
    }

    @Override
    public void startPreview() {
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public void startStreaming(String url) {
    }

    public void startStreaming(StreamSource source) {
        this.streamSource = source;
    }

    @Override
    public void stopStreaming() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        streamListener = null;
        streamSource = null;
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public boolean isFrontCamera() {
        return streamSource != null && streamSource.isFrontCamera();
    }

    @Override
    public boolean updateImage(String key, Bitmap data, int... pos) {
        return false;
    }

    @Override
    public boolean picMask(boolean open) {
        return false;
    }

    @Override
    public boolean background(boolean isAppOnFront, LzStreamView streamView) {
        return false;
    }

    @Override
    public boolean mute(boolean mute) {
        return false;
    }

    @Override
    public boolean turnLight(boolean open) {
        return false;
    }

    @Override
    public boolean mirror(boolean isMirror) {
        return false;
    }

    @Override
    public boolean pushBlack(boolean isBlack) {
        return false;
    }

    @Override
    public boolean switchCamera() {
        return false;
    }

    @Override
    public boolean switchFilterType(FilterConfig filterConfig, boolean isFront) {
        return false;
    }

    @Override
    public boolean switchFaceEffect(FilterConfig filterConfig) {
        return false;
    }
}
