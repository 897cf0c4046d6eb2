/*
 * Maps each live-streaming API call onto one of several SulspApiService endpoint variants, chosen
 * by PusherConstant.SERVER_TYPE at the moment of the call. Every method obtains the service
 * through createService and returns the endpoint's Observable<String> untouched, leaving parsing
 * to the use cases. The number of variants differs per call: starting and ending a live have four,
 * the stream address queries three, and room status and online info two. Any SERVER_TYPE value not
 * listed falls to the plain endpoint.
 */
package com.mivaro.live.pusher.server_api.repository.impl;

import com.selterel.livenet.repository.BaseRepository;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.server_api.repository.SulspApiRepository;
import com.mivaro.live.pusher.server_api.repository.service.SulspApiService;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * <p>Description: 直播相关
 */
public class SulspApiRepositoryImpl extends BaseRepository implements SulspApiRepository {

    @Override
    public Observable<String> startLive(RequestBody body) {
        SulspApiService sulspApiService = createService(SulspApiService.class);
        // SERVER_TYPE 0, or any value outside 1 to 3, uses the plain endpoint; 1 selects the Test
        // variant, 2 the Pp variant and 3 the V2 variant.
        switch (PusherConstant.SERVER_TYPE) {
            case 0:
            default:
                return sulspApiService.startLive(body);

            case 1:
                return sulspApiService.startLiveTest(body);

            case 2:
                return sulspApiService.startLivePp(body);

            case 3:
                return sulspApiService.startLiveV2(body);
        }
    }

    @Override
    public Observable<String> endLive(RequestBody body) {
        SulspApiService sulspApiService = createService(SulspApiService.class);
        switch (PusherConstant.SERVER_TYPE) {
            case 0:
            default:
                return sulspApiService.endLive(body);

            case 1:
                return sulspApiService.endLiveTest(body);

            case 2:
                return sulspApiService.endLivePp(body);

            case 3:
                return sulspApiService.endLiveV2(body);
        }
    }

    /**
     * 查询推流地址
     */
    @Override
    public Observable<String> queryUpStream(RequestBody body) {
        SulspApiService sulspApiService = createService(SulspApiService.class);
        // No V2 variant exists here, so SERVER_TYPE 3 falls through to default and uses the plain
        // endpoint, as 0 does.
        switch (PusherConstant.SERVER_TYPE) {
            case 0:
            default:
                return sulspApiService.queryUpStream(body);

            case 1:
                return sulspApiService.queryUpStreamTest(body);

            case 2:
                return sulspApiService.queryUpStreamPp(body);
        }
    }

    /**
     * 查询拉流地址
     */
    @Override
    public Observable<String> queryPullStream(String appId, String roomId, int clarity) {
        SulspApiService sulspApiService = createService(SulspApiService.class);
        // Same selection as queryUpStream: 1 picks Test, 2 picks Pp, and 0, 3 or any other value
        // the plain endpoint. appId, roomId and clarity pass through unchanged.
        switch (PusherConstant.SERVER_TYPE) {
            case 0:
            default:
                return sulspApiService.queryPullStream(appId, roomId, clarity);

            case 1:
                return sulspApiService.queryPullStreamTest(appId, roomId, clarity);

            case 2:
                return sulspApiService.queryPullStreamPp(appId, roomId, clarity);
        }
    }

    /**
     * 查询直播间状态
     */
    @Override
    public Observable<String> queryLiveRoomStatus(String appId, String roomId) {
        SulspApiService sulspApiService = createService(SulspApiService.class);
        // Only SERVER_TYPE 2 has its own variant; 0, 1, 3 and all other values share the plain
        // endpoint.
        switch (PusherConstant.SERVER_TYPE) {
            case 2:
                return sulspApiService.queryLiveRoomStatusPp(appId, roomId);

            case 0:
            case 1:
            case 3:
            default:
                return sulspApiService.queryLiveRoomStatus(appId, roomId);
        }
    }

    @Override
    public Observable<String> queryOnlineInfo(String appId, String roomId) {
        SulspApiService sulspApiService = createService(SulspApiService.class);
        // Same split as queryLiveRoomStatus: only 2 uses the Pp variant.
        switch (PusherConstant.SERVER_TYPE) {
            case 2:
                return sulspApiService.queryOnlineInfoPp(appId, roomId);

            case 0:
            case 1:
            case 3:
            default:
                return sulspApiService.queryOnlineInfo(appId, roomId);
        }
    }

    @Override
    public String baseUrl() {
        // One fixed base address is returned whatever SERVER_TYPE holds.
        return "https://live-api.example/";
    }
}
