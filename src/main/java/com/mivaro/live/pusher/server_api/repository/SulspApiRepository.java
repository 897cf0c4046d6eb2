package com.mivaro.live.pusher.server_api.repository;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * The live platform's api: start / end a live, the push and pull addresses, the room status and
 * its audience. Each call answers the response body.
 */
public interface SulspApiRepository {

    Observable<String> startLive(RequestBody body);

    Observable<String> endLive(RequestBody body);

    Observable<String> queryUpStream(RequestBody body);

    Observable<String> queryPullStream(String appId, String roomId, int clarity);

    Observable<String> queryLiveRoomStatus(String appId, String roomId);

    Observable<String> queryOnlineInfo(String appId, String roomId);
}
