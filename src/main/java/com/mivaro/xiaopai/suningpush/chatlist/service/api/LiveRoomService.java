package com.mivaro.xiaopai.suningpush.chatlist.service.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The live room's chat api (LiveRoomRepositoryImpl): messages and bans go as JSON bodies; the
 * message token of the chat connection is read from slv-web. Paths follow the method names.
 */
public interface LiveRoomService {

    @POST("sendLiveChatMessage.do")
    Observable<String> sendLiveChatMessage(@Body RequestBody body);

    @POST("sendUserBanMessage.do")
    Observable<String> sendUserBanMessage(@Body RequestBody body);

    @GET("getMessageToken.do")
    Observable<String> getMessageToken();
}
