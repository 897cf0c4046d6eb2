package com.mivaro.xiaopai.suningpush.platform.service.api;

import com.mivaro.xiaopai.suningpush.platform.service.bean.PlatformList;

import io.reactivex.Observable;

/**
 * The live platforms that the signed-in account may push to.
 */
public interface PlatformRepository {

    Observable<PlatformList> queryPlatformList(String userName, String token);
}
