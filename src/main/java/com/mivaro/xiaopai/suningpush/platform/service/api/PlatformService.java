package com.mivaro.xiaopai.suningpush.platform.service.api;

import com.mivaro.xiaopai.suningpush.platform.service.bean.PlatformList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The platform list ({type}/v1/queryPlatformList.do, type "sdk" or "snsdk", as PushApplication
 * and AuthenticationInterceptor name it) and the live-web publish check. A null query value is
 * left out of the request.
 */
public interface PlatformService {

    @GET("{type}/v1/queryPlatformList.do")
    Observable<PlatformList> queryPlatformList(@Path("type") String type, @Query("userName") String userName, @Query("token") String token);

    @GET("checkSuninglivePublish.do")
    Observable<String> checkSuninglivePublish();
}
