/*
 * Fetches the pre-push URL by building a LiveSettingService against baseUrl and returning its raw
 * response stream.
 */
package com.mivaro.xiaopai.suningpush.livesetting.service.api;

import com.selterel.livenet.repository.BaseRepository;

import io.reactivex.Observable;

public class LiveSettingRepositoryImpl extends BaseRepository implements LiveSettingRepository {

    @Override
    public Observable<String> getPrePushUrl(String appId, String roomId) {
        return createService(baseUrl(), LiveSettingService.class).getPrePushUrl(appId, roomId);
    }

    @Override
    public String baseUrl() {
        return "http://live-api.example/push-web/";
    }
}
