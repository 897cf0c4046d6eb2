package com.mivaro.live.pusher.server_api.repository.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The live platform's api (SulspApiRepositoryImpl builds it on its base url). The tree names the
 * default paths v1/startLive.do, v1/endLive.do, v1/queryUpStream.do and queryLiveRoomStatus.do
 * (WeTestInterceptor); the other paths follow the same form, and the Test / Pp / V2 families of
 * PusherConstant.SERVER_TYPE go under the prefix that their method names carry.
 */
public interface SulspApiService {

    @POST("v1/startLive.do")
    Observable<String> startLive(@Body RequestBody body);

    @POST("test/v1/startLive.do")
    Observable<String> startLiveTest(@Body RequestBody body);

    @POST("pp/v1/startLive.do")
    Observable<String> startLivePp(@Body RequestBody body);

    @POST("v2/startLive.do")
    Observable<String> startLiveV2(@Body RequestBody body);

    @POST("v1/endLive.do")
    Observable<String> endLive(@Body RequestBody body);

    @POST("test/v1/endLive.do")
    Observable<String> endLiveTest(@Body RequestBody body);

    @POST("pp/v1/endLive.do")
    Observable<String> endLivePp(@Body RequestBody body);

    @POST("v2/endLive.do")
    Observable<String> endLiveV2(@Body RequestBody body);

    @POST("v1/queryUpStream.do")
    Observable<String> queryUpStream(@Body RequestBody body);

    @POST("test/v1/queryUpStream.do")
    Observable<String> queryUpStreamTest(@Body RequestBody body);

    @POST("pp/v1/queryUpStream.do")
    Observable<String> queryUpStreamPp(@Body RequestBody body);

    @GET("v1/queryPullStream.do")
    Observable<String> queryPullStream(@Query("appId") String appId, @Query("roomId") String roomId, @Query("clarity") int clarity);

    @GET("test/v1/queryPullStream.do")
    Observable<String> queryPullStreamTest(@Query("appId") String appId, @Query("roomId") String roomId, @Query("clarity") int clarity);

    @GET("pp/v1/queryPullStream.do")
    Observable<String> queryPullStreamPp(@Query("appId") String appId, @Query("roomId") String roomId, @Query("clarity") int clarity);

    @GET("v1/queryLiveRoomStatus.do")
    Observable<String> queryLiveRoomStatus(@Query("appId") String appId, @Query("roomId") String roomId);

    @GET("pp/v1/queryLiveRoomStatus.do")
    Observable<String> queryLiveRoomStatusPp(@Query("appId") String appId, @Query("roomId") String roomId);

    @GET("v1/queryOnlineInfo.do")
    Observable<String> queryOnlineInfo(@Query("appId") String appId, @Query("roomId") String roomId);

    @GET("pp/v1/queryOnlineInfo.do")
    Observable<String> queryOnlineInfoPp(@Query("appId") String appId, @Query("roomId") String roomId);
}
