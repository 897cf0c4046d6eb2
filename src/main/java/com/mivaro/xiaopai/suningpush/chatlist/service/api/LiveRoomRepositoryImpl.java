/*
 * Builds JSON request bodies for live-room chat and user-mute calls, and sends each one through
 * the `LiveRoomService` proxy that the inherited `createService` supplies. Every method returns
 * the server's reply as an `Observable` of raw text and leaves all parsing to the use cases that
 * call it. The two POST-style calls use this repository's own root address. The token request
 * names a separate root address directly.
 */
package com.mivaro.xiaopai.suningpush.chatlist.service.api;

import com.selterel.livenet.repository.BaseRepository;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 聊天相关接口实现类
 */
public class LiveRoomRepositoryImpl extends BaseRepository implements LiveRoomRepository {

    @Override
    public String baseUrl() {
        // Root address this repository gives to `BaseRepository`. `getMessageToken` passes its own
        // root address instead of this one.
        return "https://sacp.retail.example/sacp-web/";
    }

    @Override
    public Observable<String> sendLiveChatMessage(String uname, int roomId, String appId, String content) {
        JSONObject bodyObj = new JSONObject();
        // `roomId` is written as a JSON number and the other fields as strings. If a `put` fails,
        // the trace is printed and the body is still sent with the fields added before it.
        try {
            bodyObj.put("uname", uname);
            bodyObj.put("roomId", roomId);
            bodyObj.put("appId", appId);
            bodyObj.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as the JSON object's text with the `application/json` media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), bodyObj.toString());
        return createService(LiveRoomService.class).sendLiveChatMessage(requestBody);
    }

    @Override
    public Observable<String> sendUserBanMessage(int roomId, String appId, String banUserId, String banUserName, int banTime) {
        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("roomId", roomId);
            bodyObj.put("appId", appId);
            bodyObj.put("banUserId", banUserId);
            bodyObj.put("banUserName", banUserName);
            bodyObj.put("banTime", banTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), bodyObj.toString());
        return createService(LiveRoomService.class).sendUserBanMessage(requestBody);
    }

    @Override
    public Observable<String> getMessageToken(String appId, String userId, String platform) {
        // Unlike the other two methods, this one builds its service against an explicitly given
        // root address and attaches no request body.
        return createService("https://slv.retail.example/slv-web/", LiveRoomService.class).getMessageToken();
    }

}
