package com.mivaro.xiaopai.suningpush.chatlist.service.api;

import io.reactivex.Observable;

/**
 * The live room's chat: send a message, ban a viewer, get the token of the message connection.
 * Each call answers the response body.
 */
public interface LiveRoomRepository {

    Observable<String> sendLiveChatMessage(String uname, int roomId, String appId, String content);

    Observable<String> sendUserBanMessage(int roomId, String appId, String banUserId, String banUserName, int banTime);

    Observable<String> getMessageToken(String appId, String userId, String platform);
}
