package com.mivaro.mobile.blh;

import com.mivaro.mobile.im.clerk.communication.entity.GetFriendsResponse;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 链接网页的rpc服务
 */
public interface BlhService {

    /**
     * 获取好友列表接口
     */
    @GET("/suning-web-mobile/shopguide/getFriends.do")
    public GetFriendsResponse getFriends(@Query("userId") String userId,
                                         @Query("followUserIds") String followUserIds);
}
