package com.selterel.streamproxy.core;

import android.app.Activity;
import android.graphics.Bitmap;

import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.LzStreamListener;
import com.selterel.streamproxy.widget.LzStreamView;

/**
 * A push engine (camera or screen capture, encoder and RTMP sender), made by
 * IStreamFactory.createStreamer. The engines themselves are loaded by class name and are not
 * part of this tree.
 */
public interface IStreamer {

    void setStreamListener(LzStreamListener listener);

    void initPreviewConfig(StreamSource source);

    boolean startPreviewWithPermCheck(Activity activity);

    void startPreview();

    void stopPreview();

    void startStreaming(String url);

    void stopStreaming();

    void resume();

    void pause();

    void destroy();

    boolean isStarted();

    boolean isFrontCamera();

    boolean updateImage(String key, Bitmap data, int... pos);

    boolean picMask(boolean open);

    boolean background(boolean isAppOnFront, LzStreamView streamView);

    boolean mute(boolean mute);

    boolean turnLight(boolean open);

    boolean mirror(boolean isMirror);

    boolean pushBlack(boolean isBlack);

    boolean switchCamera();

    boolean switchFilterType(FilterConfig filterConfig, boolean isFront);

    boolean switchFaceEffect(FilterConfig filterConfig);
}
