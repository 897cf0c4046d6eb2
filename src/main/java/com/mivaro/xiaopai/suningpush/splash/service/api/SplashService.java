package com.mivaro.xiaopai.suningpush.splash.service.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The anchor's live records on slv-web (SplashRepositoryImpl). Paths follow the method names;
 * "version" is the api version the repository passes ("1.0").
 */
public interface SplashService {

    @GET("detail.do")
    Observable<String> detail(@Query("recordId") String recordId, @Query("headUrl") String headUrl, @Query("version") String version);

    @GET("pushExplainGood.do")
    Observable<String> pushExplainGood(@Query("goodsCode") String goodsCode, @Query("providerCode") String providerCode, @Query("explainStatus") String explainStatus);

    @GET("talent.do")
    Observable<String> talent(@Query("custno") String custno, @Query("version") String version);

    @GET("startLive.do")
    Observable<String> startLive(@Query("token") String token, @Query("version") String version);

    @GET("stopLive.do")
    Observable<String> stopLive(@Query("token") String token, @Query("version") String version);
}
