package com.mivaro.live.pusher.camera_pusher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.selterel.streamproxy.config.BeautyType;
import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.linkmic.ILinkMic;
import com.selterel.streamproxy.linkmic.LinkMicCallback;
import com.selterel.streamproxy.linkmic.LinkMicLayout;
import com.selterel.streamproxy.linkmic.LinkMicProfile;
import com.selterel.streamproxy.stream.ComStreamListener;
import com.selterel.streamproxy.stream.LzStreamProxy;
import com.selterel.streamproxy.widget.LzStreamView;
import com.mivaro.live.pusher.entity.LiveApiEntity;

import java.util.List;

/**
 * A camera live push: preview and streaming, the picture controls (light, mirror, camera,
 * beauty), link-mic and the live api around it.
 */
public interface ICameraPusher {

    void streamProxy(LzStreamProxy lzStreamProxy);

    void setStreamListener(ComStreamListener listener);

    void initLinkMic(Context context, LinkMicLayout linkMicLayout, LinkMicCallback linkMicCallback);

    void sendStreamStatusLog(int operationCode, StreamAVOptions options);

    void initPreviewConfig(StreamSource source);

    boolean startPreviewWithPermCheck(Activity activity);

    void startPreview();

    void stopPreview();

    void startStreaming(String streamUrl);

    void stopStreaming();

    void resume();

    void pause();

    void destroy();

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

    void initLinkMicEngine(String appId);

    void switchLinkMic(boolean link, LinkMicProfile linkMicProfile);

    void addLinkUsers(List<LinkMicProfile.User> users);

    void removeLinkUsers(String... userIds);

    ILinkMic getLinkMic();

    void releaseLinkMic();

    void startLiveApi(LiveApiEntity entity, Object data);

    void stopLiveApi(int type, LiveApiEntity entity, Object liveData);

    boolean isApiStarted();

    boolean isRecordStarted();

    boolean isFrontCamera();

    boolean isFilterOpen();

    boolean isHardCodec();

    boolean isLinking();

    BeautyType getCameraFilter();
}
