package com.mivaro.xiaopai.suningpush.livesetting.service.api;

import io.reactivex.Observable;

/**
 * The push address used by the network check before a live; answers the response body.
 */
public interface LiveSettingRepository {

    Observable<String> getPrePushUrl(String appId, String roomId);
}
