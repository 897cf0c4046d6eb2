package com.mivaro.xiaopai.suningpush.splash.service.api;

import io.reactivex.Observable;

/**
 * The anchor's live records: the record's detail, its explained goods, the anchor (talent) info,
 * start and stop. Each call answers the response body.
 */
public interface SplashRepository {

    Observable<String> detail(String recordId, String headUrl);

    Observable<String> pushExplainGood(String goodsCode, String providerCode, String explainStatus);

    Observable<String> talent();

    Observable<String> startLive(String token);

    Observable<String> stopLive(String token);
}
