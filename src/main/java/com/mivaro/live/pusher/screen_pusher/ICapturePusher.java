package com.mivaro.live.pusher.screen_pusher;

import android.graphics.Bitmap;

import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.ComStreamListener;
import com.selterel.streamproxy.stream.LzStreamProxy;
import com.mivaro.live.pusher.entity.LiveApiEntity;

/**
 * A screen-capture live push: streaming, picture mask and mute, and the live api around it.
 */
public interface ICapturePusher {

    void streamProxy(LzStreamProxy streamProxy);

    void setStreamListener(ComStreamListener listener);

    void initPreviewConfig(StreamSource streamSource);

    void startStreaming(String url);

    void stopStreaming();

    void destroy();

    boolean updateImage(String key, Bitmap bitmap, int... pos);

    boolean picMask(boolean open);

    boolean mute(boolean mute);

    void startLiveApi(LiveApiEntity liveApiEntity, Object apiResult);

    void stopLiveApi(int type, LiveApiEntity liveApiEntity, Object apiResult);

    boolean isApiStarted();

    boolean isRecordStarted();

    boolean isHardCodec();

    void sendStreamStatusLog(int operationCode, StreamAVOptions options);
}
