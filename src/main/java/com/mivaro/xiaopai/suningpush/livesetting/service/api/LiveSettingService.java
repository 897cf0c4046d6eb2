package com.mivaro.xiaopai.suningpush.livesetting.service.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The push address for the network check (LiveSettingRepositoryImpl); the path follows the
 * method name.
 */
public interface LiveSettingService {

    @GET("getPrePushUrl.do")
    Observable<String> getPrePushUrl(@Query("appId") String appId, @Query("roomId") String roomId);
}
