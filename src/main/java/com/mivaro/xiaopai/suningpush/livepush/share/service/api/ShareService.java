package com.mivaro.xiaopai.suningpush.livepush.share.service.api;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * The live room's share template on slv-web (ShareRepositoryImpl); the path follows the method
 * name.
 */
public interface ShareService {

    @GET("getTemplate.do")
    Observable<String> getTemplate();
}
