package com.selterel.streamproxy.stream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.selterel.streamproxy.IStreamFactory;
import com.selterel.streamproxy.LzStreamInit;
import com.selterel.streamproxy.config.BeautyType;
import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.core.IStreamer;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;
import com.selterel.streamproxy.widget.LzStreamView;

/**
 * Stand-in for the push engine's front: one push as the pushers drive it, forwarded to the
 * engine that the stream factory makes for the source's engine type (engines are loaded by name
 * and none is in this tree, so the calls then do nothing and answer false). It keeps the live
 * api and the managers of the page's LzStreamProxy for the engine, and releases them with it.
 */
public class LzStream implements ILzStream {

    private final Context context;
    private IStreamer streamer;
    private StreamSource streamSource;
    private LzStreamListener streamListener;
    private IStreamPushApi streamPushApi;
    private IWeakNetManager weakNetManager;
    private IReconnectManager reconnectManager;
    private BeautyType filterType = BeautyType.TYPE_FILTER_CLOSE;

    public LzStream(Context context) {
        this.context = context;
    }

    public void streamProxy(LzStreamProxy proxy) {
        if (proxy == null) {
            return;
        }
        streamPushApi = proxy.createStreamPushApi();
        weakNetManager = proxy.createWeakNetManager();
        reconnectManager = proxy.createReconnectManager();
    }

    public void setStreamListener(LzStreamListener listener) {
        this.streamListener = listener;
        if (streamer != null) {
            streamer.setStreamListener(listener);
        }
    }

    public void initPreviewConfig(StreamSource source) {
        this.streamSource = source;
        IStreamFactory factory = LzStreamInit.getInstance().getIStreamFactory();
        if (streamer == null && factory != null && source != null) {
            streamer = factory.createStreamer(context, source.getStreamerType(), source.getSourceType());
        }
        if (streamer == null) {
            return;
        }
        streamer.setStreamListener(streamListener);
        streamer.initPreviewConfig(source);
    }

    public StreamSource getStreamSource() {
        return streamSource;
    }

    @Override
    public IStreamPushApi getStreamApiProxy() {
        return streamPushApi;
    }

    public boolean startPreviewWithPermCheck(Activity activity) {
        return streamer != null && streamer.startPreviewWithPermCheck(activity);
    }

    public void startPreview() {
        if (streamer != null) {
            streamer.startPreview();
        }
    }

    public void stopPreview() {
        if (streamer != null) {
            streamer.stopPreview();
        }
    }

    @Override
    public void startStreaming(String url) {
        if (streamSource != null) {
            streamSource.updateStreamUrl(url);
        }
        if (streamer != null) {
            streamer.startStreaming(url);
        }
    }

    public void stopStreaming() {
        if (streamer != null) {
            streamer.stopStreaming();
        }
    }

    public void resume() {
        if (streamer != null) {
            streamer.resume();
        }
    }

    public void pause() {
        if (streamer != null) {
            streamer.pause();
        }
    }

    /** Ends the push and releases the engine, the live api and the managers. */
    public void destroy() {
        if (streamer != null) {
            streamer.destroy();
            streamer = null;
        }
        if (streamPushApi != null) {
            streamPushApi.release();
        }
        if (weakNetManager != null) {
            weakNetManager.release();
        }
        if (reconnectManager != null) {
            reconnectManager.release();
        }
    }

    @Override
    public boolean isStarted() {
        return streamer != null && streamer.isStarted();
    }

    public boolean isFrontCamera() {
        return streamer != null ? streamer.isFrontCamera() : streamSource != null && streamSource.isFrontCamera();
    }

    public boolean updateImage(String key, Bitmap data, int... pos) {
        return streamer != null && streamer.updateImage(key, data, pos);
    }

    public boolean picMask(boolean open) {
        return streamer != null && streamer.picMask(open);
    }

    public boolean background(boolean isAppOnFront, LzStreamView streamView) {
        return streamer != null && streamer.background(isAppOnFront, streamView);
    }

    public boolean mute(boolean mute) {
        return streamer != null && streamer.mute(mute);
    }

    public boolean turnLight(boolean open) {
        return streamer != null && streamer.turnLight(open);
    }

    public boolean mirror(boolean isMirror) {
        return streamer != null && streamer.mirror(isMirror);
    }

    public boolean pushBlack(boolean isBlack) {
        return streamer != null && streamer.pushBlack(isBlack);
    }

    public boolean switchCamera() {
        return streamer != null && streamer.switchCamera();
    }

    public boolean switchFilterType(FilterConfig filterConfig, boolean isFront) {
        boolean switched = streamer != null && filterConfig != null && streamer.switchFilterType(filterConfig, isFront);
        if (switched) {
            filterType = filterConfig.getBeautyType();
        }
        return switched;
    }

    public boolean switchFaceEffect(FilterConfig filterConfig) {
        return streamer != null && streamer.switchFaceEffect(filterConfig);
    }

    public BeautyType getFilterType() {
        return filterType;
    }
}
