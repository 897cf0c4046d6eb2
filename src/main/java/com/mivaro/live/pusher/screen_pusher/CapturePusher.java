/*
 * Wraps one LzStream, created in the constructor, and forwards each ICapturePusher call to it.
 * These calls cover proxy setup, preview config, start and stop of streaming, image updates,
 * masking, mute, and start or stop of the live API through the stream's API proxy. Each method
 * first asks PatchProxy whether an installed patch handles it; if so, the original body is
 * skipped, and boolean methods return the patch's result. setStreamListener adapts a
 * ComStreamListener into an LzStreamListener. The isMute field, shared between mute() and that
 * adapter, lets a successful reconnect reapply the last mute setting.
 */
package com.mivaro.live.pusher.screen_pusher;

import android.content.Context;
import android.graphics.Bitmap;

import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.CustomVideoSource;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.ComStreamListener;
import com.selterel.streamproxy.stream.LzStream;
import com.selterel.streamproxy.stream.LzStreamListener;
import com.selterel.streamproxy.stream.LzStreamProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.entity.LiveApiEntity;

public class CapturePusher implements ICapturePusher {
    private Context context;
    /**
     * The single stream every call delegates to; it is assigned only in the constructor and never
     * replaced in this class.
     */
    private LzStream lzStream;
    /**
     * Holds the last value passed to mute(), and the listener adapter reads it on RECONNECT_SUC.
     * It starts false, so a reconnect before any mute() call sends mute(false) to the stream.
     */
    private boolean isMute = false;

    public CapturePusher(Context context) {
        this.context = context;
        lzStream = new LzStream(context);
    }

    @Override
    public void streamProxy(LzStreamProxy streamProxy) {
        // When a patch has set changeQuickRedirect and claims method index 1072, PatchProxy runs
        // the patch and reports isSupported, and the delegation below is skipped; the other
        // methods follow the same pattern with their own index.
        if (PatchProxy.proxy(new Object[]{streamProxy}, this, changeQuickRedirect, false, 1072,
                new Class[]{LzStreamProxy.class}, void.class).isSupported) {
            return;
        }
        lzStream.streamProxy(streamProxy);
    }

    @Override
    public void setStreamListener(final ComStreamListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1073,
                new Class[]{ComStreamListener.class}, void.class).isSupported) {
            return;
        }
        // Each call installs a new adapter on the stream, replacing the previous one. The adapter
        // is installed even when listener is null, so the reconnect mute restore still runs with
        // no outer listener.
        lzStream.setStreamListener(new LzStreamListener() {
            // The anonymous class has its own patch slot, so its callbacks (indices 1086 and 1087)
            // can be patched apart from the outer class.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStateChanged(StreamState state, StreamAVOptions streamAVOptions) {
                if (PatchProxy.proxy(new Object[]{state, streamAVOptions}, this, changeQuickRedirect, false, 1086,
                        new Class[]{StreamState.class, StreamAVOptions.class}, void.class).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onStateChanged(state, streamAVOptions);
                }
                // restore the mute state after a successful reconnect
                if (state == StreamState.RECONNECT_SUC) {
                    // This goes through this class's mute(), which writes the same value back into
                    // isMute and forwards it to the stream; the boolean result is dropped here.
                    mute(isMute);
                }
            }

            @Override
            public CustomVideoSource onTextureCustomProcess(CustomVideoSource textureSource) {
                // Frames pass through unchanged, and unlike the other callbacks there is no patch
                // check here.
                return textureSource;
            }

            @Override
            public void notifyStreamAVStatus(StreamAVOptions streamAVOptions) {
                if (PatchProxy.proxy(new Object[]{streamAVOptions}, this, changeQuickRedirect, false, 1087,
                        new Class[]{StreamAVOptions.class}, void.class).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.notifyStreamAVStatus(streamAVOptions);
                }
            }
        });
    }

    @Override
    public void initPreviewConfig(StreamSource streamSource) {
        if (PatchProxy.proxy(new Object[]{streamSource}, this, changeQuickRedirect, false, 1074,
                new Class[]{StreamSource.class}, void.class).isSupported) {
            return;
        }
        lzStream.initPreviewConfig(streamSource);
    }

    @Override
    public void startStreaming(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1075, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        lzStream.startStreaming(url);
    }

    @Override
    public void stopStreaming() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], void.class).isSupported) {
            return;
        }
        lzStream.stopStreaming();
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1077, new Class[0], void.class).isSupported) {
            return;
        }
        lzStream.destroy();
    }

    @Override
    public boolean updateImage(String addr, Bitmap bitmap, int... params) {
        // For methods that return a value, the patch's result object is cast back to the declared
        // return type.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{addr, bitmap, params}, this, changeQuickRedirect, false, 1078,
                new Class[]{String.class, Bitmap.class, int[].class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        return lzStream.updateImage(addr, bitmap, params);
    }

    @Override
    public boolean picMask(boolean isLike) {
        // The boolean argument is boxed as a Byte of 1 or 0 for the patch's argument array, while
        // the declared parameter type stays boolean.class.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1079, new Class[]{boolean.class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        return lzStream.picMask(isLike);
    }

    @Override
    public boolean mute(boolean isMute) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1080, new Class[]{boolean.class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // The requested value is stored before the stream call, so a later reconnect reapplies it
        // even if lzStream.mute returns false now.
        this.isMute = isMute;
        return lzStream.mute(isMute);
    }

    @Override
    public void startLiveApi(LiveApiEntity liveApiEntity, Object apiResult) {
        if (PatchProxy.proxy(new Object[]{liveApiEntity, apiResult}, this, changeQuickRedirect, false, 1081,
                new Class[]{LiveApiEntity.class, Object.class}, void.class).isSupported) {
            return;
        }
        // If the stream has no API proxy, starting the API is a silent no-op.
        if (lzStream == null || lzStream.getStreamApiProxy() == null) {
            return;
        }
        lzStream.getStreamApiProxy().startApi(liveApiEntity, apiResult);
    }

    @Override
    public void stopLiveApi(int code, LiveApiEntity liveApiEntity, Object apiResult) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), liveApiEntity, apiResult}, this, changeQuickRedirect, false, 1082,
                new Class[]{int.class, LiveApiEntity.class, Object.class}, void.class).isSupported) {
            return;
        }
        // Stopping is likewise a no-op without an API proxy; code, entity and result are passed
        // through unchanged.
        if (lzStream == null || lzStream.getStreamApiProxy() == null) {
            return;
        }
        lzStream.getStreamApiProxy().stopApi(code, liveApiEntity, apiResult);
    }

    @Override
    public boolean isApiStarted() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1083, new Class[0],
                boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // Yields false as soon as any link in the chain is missing, and otherwise gives the API
        // proxy's own state.
        return lzStream != null
                && lzStream.getStreamApiProxy() != null
                && lzStream.getStreamApiProxy().isApiStarted();
    }

    @Override
    public boolean isRecordStarted() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1084, new Class[0],
                boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // Reports the stream's started state; unlike isApiStarted, it does not check for null.
        return lzStream.isStarted();
    }

    @Override
    public boolean isHardCodec() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1085, new Class[0],
                boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // Falls back to false (not hardware) when no stream source is available.
        if (lzStream != null && lzStream.getStreamSource() != null) {
            return lzStream.getStreamSource().isHardCodec();
        } else {
            return false;
        }
    }

    @Override
    public void sendStreamStatusLog(int index, StreamAVOptions option) {

    }

    /**
     * One patch slot shared by all instances; the integer index passed with each call identifies
     * which method a patch replaces.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
