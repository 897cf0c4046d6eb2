package com.mivaro.xiaopai.suningpush.livepush.share.service.api;

import io.reactivex.Observable;

/**
 * The share template of the live room; answers the response body.
 */
public interface ShareRepository {

    Observable<String> getTemplate();
}
