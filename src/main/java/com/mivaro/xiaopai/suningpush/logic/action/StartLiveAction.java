/*
 * Starts camera live streaming from a request. It checks four permissions, reads a resolution and
 * a JSON stream description, and configures a StreamSource builder for the SUNING streamer. It
 * then preloads asynchronously and opens the camera live screen only if preloading succeeds.
 * Missing permissions or stream info answer code 2.
 */
package com.mivaro.xiaopai.suningpush.logic.action;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.selterel.authority.utils.PermissionCheck;
import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.streamproxy.LzStreamInit;
import com.selterel.streamproxy.config.Constant;
import com.selterel.streamproxy.config.SourceType;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.tga.core.MdConfig;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataCache;
import com.selterel.utils.android.Logger;
import com.selterel.utils.android.NumberParser;
import com.mivaro.live.pusher.manager.LzPreLoadManager;
import com.mivaro.xiaopai.suningpush.livepush.SuningLiveInfo;
import com.mivaro.xiaopai.suningpush.livepush.camera.CameraLiveActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:开始推流
 */

public class StartLiveAction extends MdAction {
    @Override
    public ActionResult invoke(final Context context, RouterRequest request) throws Exception {
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        if (!PermissionCheck.checkPermissions(context, PERMISSIONS)) {
            PermissionCheck.startPermissionsActivity(context, PERMISSIONS);
            // The user must invoke the action again after granting, because nothing resumes it.
            return new ActionResult.Builder().code(2).build();
        }

        // 720 is used unless the request has a "liveDpi" key, and the value is passed unchanged to
        // setStreamProfile.
        int liveDpi = 720;
        SuningLiveInfo liveInfo = null;
        if (request != null && request.getData() != null) {
            if (request.getData().containsKey("liveDpi")) {
                liveDpi = NumberParser.parseInt(request.getData().get("liveDpi"));
            }

            if (request.getData().containsKey("streamInfo")) {
                Gson gson = new Gson();
                String streamInfoJson = request.getData().get("streamInfo");
                // streamInfo carries the push url, so its content is not logged
                Logger.log(">>>StartLiveAction --- liveDpi:" + liveDpi);
                // Malformed JSON makes Gson throw, and the exception leaves invoke through its
                // throws clause.
                liveInfo = gson.fromJson(streamInfoJson, SuningLiveInfo.class);
            }
        }

        // Without a "streamInfo" key, or when it parses to null, no stream is started.
        if (liveInfo == null) {
            return new ActionResult.Builder().code(2).build();
        }
        // The creation time is stamped here, overwriting any value parsed from the JSON.
        liveInfo.createTime = System.currentTimeMillis();

        // The shared static streamer type is set first so the factory and the builder both read
        // SUNING.
        Constant.STREAMING_TYPE = StreamerType.SUNING;
        final Intent intent = new Intent(context, CameraLiveActivity.class);
        //默认设置推流类型
        LzStreamInit.getInstance().getIStreamFactory().setStreamerType(Constant.STREAMING_TYPE);
        Logger.log(">>>LzStreamInit: " + LzStreamInit.getInstance().getIStreamFactory() + " STREAMING_TYPE:" + Constant.STREAMING_TYPE);

        StreamSource.Builder builder = new StreamSource.Builder();
        // A conferenceFlag of 1 selects landscape and any other value gives portrait; the anchor
        // nickname becomes the watermark text.
        builder.setLandSpace(liveInfo.conferenceFlag == 1)
                .setLogEnabled(false)
                .setZoomEnabled(true)
                .setStreamProfile(liveDpi)
                .setStreamerType(Constant.STREAMING_TYPE)
                .setSourceType(SourceType.CAMERA)
                .setWaterContent(liveInfo.anchorNickName)
                .setStreamUrl(liveInfo.inputStreamUrl);
        final SuningLiveInfo finalLiveInfo = liveInfo;
        new LzPreLoadManager().preloadAll(context, builder, new IPreLoadManager.Callback() {
            @Override
            public void result(boolean success, StreamSource.Builder builder) {
                // The builder handed back by the preloader is the one put into the intent,
                // together with the live info.
                if (success) {
                    intent.putExtra("API", false);
                    intent.putExtra("STREAM_DATA", builder);
                    intent.putExtra("LIVE_INFO", finalLiveInfo);
                    context.startActivity(intent);
                } else {
                    ToastUtil.show("开播失败");
                }
            }
        });
        // Code 8 comes back as soon as preloading is started, before the callback reports success
        // or failure.
        return new ActionResult.Builder().code(8).build();
    }

    /**
     * Returns the cached platform info's "roomId" as text; a missing key gives "null" through
     * String.valueOf, and unparsable info keeps the initial value.
     */
    private String getRoomId() {
        String user = "";
        String platformInfo = DataCache.instance().getDiskCache().getAsString("user_choose_platform_info");
        try {
            JSONObject object = new JSONObject(platformInfo);
            Object object1 = object.opt("roomId");
            user = String.valueOf(object1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * The input is validated and the stored roomId rewritten only when MdConfig's "weTest" is
     * "true"; otherwise it returns true at once.
     */
    private boolean checkWeTest(String num) {
        //检测是否为weTest模式
        if ("true".equals(MdConfig.instance().get("weTest"))) {
            int i = 0;
            try {
                // A non-numeric num is caught and leaves i at 0, which then fails the range check.
                i = Integer.valueOf(num);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (i < 1 || i > 100) {
                // The toast is posted to the main looper so it shows even when this runs off the
                // UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("请输入有效范围(1-100)");
                    }
                });

                return false;
            } else {
                int newRoomId = i;
                // For example, an input of "5" stores roomId 10000374 in the cached platform info.
                newRoomId = newRoomId + 10000369;
                String user = DataCache.instance().getDiskCache().getAsString("user_choose_platform_info");
                try {
                    JSONObject object1 = new JSONObject(user);
                    object1.put("roomId", newRoomId);
                    DataCache.instance().getDiskCache().put("user_choose_platform_info", object1.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

}
