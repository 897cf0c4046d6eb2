/*
 * Wraps one LzStream camera-streaming object and an optional link-mic session behind
 * ICameraPusher, forwarding preview, streaming, lifecycle, effect and live-API calls. Each method
 * first offers its call to PatchProxy with the static changeQuickRedirect, and when the returned
 * result reports isSupported it returns that result and skips its own body. The link-mic object is
 * created lazily by initLinkMic and dropped by releaseLinkMic. It shares mute state with the
 * stream: mute is routed to the link while one is active, and the stored isMute is re-applied
 * after a reconnect. linkMic receives camera textures only through the callback installed by
 * setStreamListener.
 */
package com.mivaro.live.pusher.camera_pusher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selterel.streamproxy.LzStreamInit;
import com.selterel.streamproxy.config.BeautyType;
import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.config.StagesConfig;
import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.CustomVideoSource;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.linkmic.ILinkMic;
import com.selterel.streamproxy.linkmic.LinkMicCallback;
import com.selterel.streamproxy.linkmic.LinkMicLayout;
import com.selterel.streamproxy.linkmic.LinkMicProfile;
import com.selterel.streamproxy.stream.ComStreamListener;
import com.selterel.streamproxy.stream.LzStream;
import com.selterel.streamproxy.stream.LzStreamListener;
import com.selterel.streamproxy.stream.LzStreamProxy;
import com.selterel.streamproxy.widget.LzStreamView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.entity.LiveApiEntity;

import java.util.List;

public class CameraPusher implements ICameraPusher {

    /**
     * Shared by all instances and passed to every PatchProxy.proxy call below; boolean arguments
     * are handed over boxed as a Byte of 1 or 0, and boolean results come back as a boxed Boolean
     * that is unboxed before returning.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the last value passed to mute, including values that were routed to linkMic, so the
     * reconnect handler can re-apply it.
     */
    private boolean isMute = false;
    /**
     * These flags record the last requested torch, mirror and black-frame values; isLight is
     * written only when turnLight does not refuse the request.
     */
    private boolean isLight = false;
    private boolean isMirror = false;
    private boolean isBlack = false;
    private Context context;
    /**
     * Created in the constructor and not reassigned anywhere in this class.
     */
    private com.selterel.streamproxy.stream.LzStream lzStream;
    /**
     * Cache of the stream's filter type, refreshed by each isFilterOpen call; starts as the closed
     * type.
     */
    private BeautyType filterType = BeautyType.TYPE_FILTER_CLOSE;
    private StagesConfig stagesConfig = null;
    /**
     * Null until initLinkMic obtains one from the factory, and again after releaseLinkMic; every
     * method that touches it checks for null first and does nothing without it.
     */
    private ILinkMic linkMic;


    /**
     * Builds the stream at once; an Activity context also starts the preview immediately through
     * the permission-checked path, discarding its boolean result, while any other context starts
     * no preview here.
     */
    public CameraPusher(Context context) {
        this.context = context;
        lzStream = new LzStream(context);
        if (context instanceof Activity) {
            startPreviewWithPermCheck(((Activity) context));
        }
    }

    @Override
    public void streamProxy(LzStreamProxy lzStreamProxy) {
        if (PatchProxy.proxy(new Object[]{lzStreamProxy}, this, changeQuickRedirect, false, 936, new Class[]{LzStreamProxy.class}, Void.TYPE).isSupported) {
            return;
        }
        lzStream.streamProxy(lzStreamProxy);
    }

    @Override
    public void setStreamListener(final ComStreamListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 937, new Class[]{ComStreamListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The wrapper is installed even when listener is null, so reconnect mute restoration and
        // link-mic texture forwarding still work without an outside listener.
        lzStream.setStreamListener(new LzStreamListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStateChanged(StreamState type, StreamAVOptions streamAVOptions) {
                if (PatchProxy.proxy(new Object[]{type, streamAVOptions}, this, changeQuickRedirect, false, 972, new Class[]{StreamState.class, StreamAVOptions.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) listener.onStateChanged(type, streamAVOptions);
                //重连成功后恢复上一次的静音状态
                if (type == StreamState.RECONNECT_SUC){
                    // Goes through mute so the restored value reaches linkMic instead of the
                    // stream while a link is active.
                    mute(isMute);
                }
            }

            @Override
            public void notifyStreamAVStatus(StreamAVOptions streamAVOptions) {
                if (PatchProxy.proxy(new Object[]{streamAVOptions}, this, changeQuickRedirect, false, 973, new Class[]{StreamAVOptions.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) listener.notifyStreamAVStatus(streamAVOptions);
            }

            @Override
            public CustomVideoSource onTextureCustomProcess(CustomVideoSource customVideoSource) {
                // The anonymous listener has its own static hook, so it can be patched separately
                // from the outer class.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{customVideoSource}, this, changeQuickRedirect, false, 974, new Class[]{CustomVideoSource.class}, CustomVideoSource.class);
                if (result.isSupported) {
                    return (CustomVideoSource) result.result;
                }
                if (linkMic != null) {
                    // Hands each camera frame to the link session before the stream uses it.
                    linkMic.onTextureCustomProcess(customVideoSource);
                }
                // Returns the same instance it received, so the stream gets whatever state linkMic
                // left on that object.
                return customVideoSource;
            }
        });
    }

    @Override
    public void initLinkMic(Context context, LinkMicLayout linkMicLayout, LinkMicCallback linkMicCallback) {
        if (PatchProxy.proxy(new Object[]{context, linkMicLayout, linkMicCallback}, this, changeQuickRedirect, false, 938, new Class[]{Context.class, LinkMicLayout.class, LinkMicCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Created only once; later calls keep the existing instance and ignore their context and
        // layout, but still replace the callback below.
        if (linkMic == null)
            linkMic = LzStreamInit.getInstance().getIStreamFactory().createLinkMic(context, linkMicLayout);
        // The factory result may be null, in which case no callback is set and the link methods
        // stay no-ops.
        if (linkMic != null)
            linkMic.setLinkMicListener(linkMicCallback);

    }

    @Override
    public void  sendStreamStatusLog(int operationCode, StreamAVOptions options) {

    }

    @Override
    public void initPreviewConfig(StreamSource source) {
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 939, new Class[]{StreamSource.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the source straight to the stream; isHardCodec later reads it back through
        // getStreamSource.
        lzStream.initPreviewConfig(source);
    }

    @Override
    public boolean startPreviewWithPermCheck(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 940, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            // A patched boolean result arrives boxed and is unboxed here; the other boolean
            // methods follow the same pattern.
            return ((Boolean) result.result).booleanValue();
        }
        return lzStream.startPreviewWithPermCheck(activity);
    }

    @Override
    public void startPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 941, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lzStream.startPreview();
    }

    @Override
    public void stopPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 942, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lzStream.stopPreview();
    }

    @Override
    public void startStreaming(String streamUrl ) {
        if (PatchProxy.proxy(new Object[]{streamUrl}, this, changeQuickRedirect, false, 943, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        lzStream.startStreaming(streamUrl);
    }

    @Override
    public void stopStreaming() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 944, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lzStream.stopStreaming();
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lzStream.resume();
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lzStream.pause();
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The link session is released before the stream that feeds it textures is destroyed.
        if (linkMic != null) linkMic.release();
        lzStream.destroy();
    }

    @Override
    public boolean updateImage(String key, Bitmap data, int... pos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, data, pos}, this, changeQuickRedirect, false, 948, new Class[]{String.class, Bitmap.class, int[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The pos varargs reach the stream as an int array, which is empty when the caller passes
        // no positions.
        return lzStream.updateImage(key, data, pos);
    }


    @Override
    public boolean picMask(boolean open) {
        // The boolean argument is boxed as a Byte, 1 for true and 0 for false, to match the
        // Boolean.TYPE parameter class.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 949, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return lzStream.picMask(open);
    }


    @Override
    public boolean background(boolean isAppOnFront, LzStreamView streamView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isAppOnFront ? (byte) 1 : (byte) 0), streamView}, this, changeQuickRedirect, false, 950, new Class[]{Boolean.TYPE, LzStreamView.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return lzStream.background(isAppOnFront, streamView);
    }


    @Override
    public boolean mute(boolean mute) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 951, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Stored before routing, so the reconnect handler re-applies this value whichever path
        // handles it now.
        isMute = mute;
        // While linked, audio muting goes to linkMic only and the method reports true without
        // asking the stream; the stream's own mute state is left untouched.
        if (isLinking()) {
            linkMic.muteAudio(mute);
            return true;
        }
        return lzStream.mute(mute);
    }


    @Override
    public boolean turnLight(boolean open) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 952, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Turning the torch on with the front camera is refused: for example, open=true on the
        // front camera returns false and leaves isLight unchanged, while open=false is always
        // forwarded.
        if (lzStream.isFrontCamera() && open) return false;
        isLight = open;
        return lzStream.turnLight(open);
    }


    @Override
    public boolean mirror(boolean isMirror) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isMirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 953, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The parameter shadows the field, so this. is needed to record it.
        this.isMirror = isMirror;
        return lzStream.mirror(isMirror);
    }


    @Override
    public boolean pushBlack(boolean isBlack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isBlack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 954, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        this.isBlack = isBlack;
        return lzStream.pushBlack(isBlack);
    }


    @Override
    public boolean switchCamera() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 955, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Camera facing is not cached here; isFrontCamera and turnLight ask the stream each time.
        return lzStream.switchCamera();
    }

    @Override
    public boolean switchFilterType(FilterConfig filterConfig, boolean isfront) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filterConfig, new Byte(isfront ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 956, new Class[]{FilterConfig.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Reports false rather than throwing when there is no stream.
        if (lzStream == null) return false;
        return lzStream.switchFilterType(filterConfig, isfront);
    }

    @Override
    public boolean switchFaceEffect(FilterConfig filterConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filterConfig}, this, changeQuickRedirect, false, 957, new Class[]{FilterConfig.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (lzStream == null) return false;
        return lzStream.switchFaceEffect(filterConfig);
    }


    @Override
    public void initLinkMicEngine(String appId) {
        if (PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, 958, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before initLinkMic has produced a link object, engine initialisation is silently
        // skipped.
        if (linkMic == null) return;
        linkMic.initEngine(appId);
    }

    @Override
    public void switchLinkMic(boolean link, LinkMicProfile linkMicProfile) {
        if (PatchProxy.proxy(new Object[]{new Byte(link ? (byte) 1 : (byte) 0), linkMicProfile}, this, changeQuickRedirect, false, 959, new Class[]{Boolean.TYPE, LinkMicProfile.class}, Void.TYPE).isSupported) {
            return;
        }
        if (linkMic == null) return;
        // Joining hands the whole profile to linkMic; leaving only needs its channel name.
        if (link) {
            linkMic.joinChannel(linkMicProfile);
        } else {
            // TextUtils.isEmpty is true for null or zero length, so a profile without a channel
            // name makes leaving a no-op.
            if (!TextUtils.isEmpty(linkMicProfile.getChannelName()))
                linkMic.leaveChannel(linkMicProfile.getChannelName());
        }
    }

    @Override
    public void addLinkUsers(List<LinkMicProfile.User> users) {
        if (PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 960, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ignored when there is no link object; the list is passed on as given.
        if (linkMic != null) linkMic.addChannelUsers(users);
    }

    @Override
    public void removeLinkUsers(String... userIds) {
        if (PatchProxy.proxy(new Object[]{userIds}, this, changeQuickRedirect, false, 961, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The varargs arrive as a String array, empty when no ids are given.
        if (linkMic != null) linkMic.removeChannelUsers(userIds);
    }

    @Override
    public ILinkMic getLinkMic() {
        // Returns the field directly, without a patch hook; this is null when no link exists.
        return linkMic;
    }

    @Override
    public void releaseLinkMic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 962, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (linkMic != null) {
            // Releasing and then clearing the field lets a later initLinkMic create a fresh
            // instance, because it only creates one when the field is null.
            linkMic.release();
            linkMic = null;
        }
    }

    @Override
    public void startLiveApi(LiveApiEntity entity, Object data) {
        if (PatchProxy.proxy(new Object[]{entity, data}, this, changeQuickRedirect, false, 963, new Class[]{LiveApiEntity.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The stream may expose no API proxy; starting an API call then does nothing.
        if (lzStream == null || lzStream.getStreamApiProxy() == null) return;
        lzStream.getStreamApiProxy().startApi(entity, data);

    }

    @Override
    public void stopLiveApi(int type, LiveApiEntity entity, Object liveData) {
        // The int argument is boxed as an Integer to match the Integer.TYPE parameter class.
        if (PatchProxy.proxy(new Object[]{new Integer(type), entity, liveData}, this, changeQuickRedirect, false, 964, new Class[]{Integer.TYPE, LiveApiEntity.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same guard as startLiveApi: no stream or no API proxy means the stop request is dropped.
        if (lzStream == null || lzStream.getStreamApiProxy() == null) return;
        lzStream.getStreamApiProxy().stopApi(type, entity, liveData);
    }

    @Override
    public boolean isApiStarted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 965, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Short-circuits to false when either the stream or its API proxy is absent, so the final
        // call only runs on a non-null proxy.
        return lzStream != null && lzStream.getStreamApiProxy() != null && lzStream.getStreamApiProxy().isApiStarted();
    }

    @Override
    public boolean isRecordStarted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 966, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Reports the stream's own started flag; link-mic state does not affect it.
        return lzStream.isStarted();
    }

    @Override
    public boolean isFrontCamera() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 967, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return lzStream.isFrontCamera();
    }


    @Override
    public boolean isFilterOpen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 968, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (lzStream == null) return false;
        // Refreshes the cached filterType from the stream on every call.
        filterType = lzStream.getFilterType();
        // Open means neither closed nor none: TYPE_FILTER_CLOSE gives false, TYPE_FILTER_NONE
        // gives false, and any other beauty type gives true.
        return (!filterType.equals(BeautyType.TYPE_FILTER_CLOSE)) && (!filterType.equals(BeautyType.TYPE_FILTER_NONE));
    }

    @Override
    public boolean isHardCodec() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 969, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // No source configured on the stream counts as software encoding.
        if (lzStream == null || lzStream.getStreamSource() == null)
            return false;
        return lzStream.getStreamSource().isHardCodec();
    }

    @Override
    public boolean isLinking() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 970, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Without a link object there is no link, so mute falls back to the stream.
        if (linkMic == null) return false;
        return linkMic.isLinking();
    }

    @Override
    public BeautyType getCameraFilter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 971, new Class[0], BeautyType.class);
        if (result.isSupported) {
            return (BeautyType) result.result;
        }
        // Reads the stream's filter type directly and does not update the cached filterType that
        // isFilterOpen maintains.
        return lzStream.getFilterType();
    }


}
