/*
 * Drives the server side of a live stream through a StreamControlUseCase. startApi asks the server
 * to start and passes success, restart or failure on to the caller's callback, getUpStreamApi
 * gives the push URL observable, and stopApi asks the server to stop. When built with useApi
 * false, start and stop skip the server and report success at once with empty beans, and
 * getUpStreamApi returns null. getUpStreamApi reads the roomId of the entity kept by the last
 * server-backed startApi, so that call must come first and release must not have run since.
 * Resources added through the ResControlOwner methods are freed by release.
 */
package com.mivaro.live.pusher.manager;

import android.content.Context;
import android.os.Build;

import com.selterel.coreviews.dialog.TipDialog;
import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.tga.res.ResControl;
import com.selterel.tga.res.ResControlOwner;
import com.selterel.tga.res.ResManager;
import com.selterel.utils.android.Logger;
import com.mivaro.live.pusher.entity.LiveApiEntity;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.server_api.stream.StartStreamUseCase;
import com.mivaro.live.pusher.server_api.stream.StopStreamUseCase;
import com.mivaro.live.pusher.server_api.stream.StreamControlUseCase;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class LzStreamPushApi implements IStreamPushApi<LiveApiEntity, Observable<String>, StartStreamUseCase.Callback, StopStreamUseCase.Callback>, ResControlOwner<Object> {
    private StreamControlUseCase controlUseCase;
    /**
     * Becomes true when the server reports the stream started, or at once when useApi is false;
     * stopApi resets it.
     */
    private boolean isApiStart = false;
    private boolean useApi = true;
    private Context context;
    /**
     * Registered with ResManager in the constructor; addResource and releaseResource both act on
     * this same list.
     */
    private List<ResControl> RES_CONTROL = new ArrayList<>();

    public LzStreamPushApi(Context context) {
        this(context, true);
    }

    public LzStreamPushApi(Context context, boolean useApi) {
        ResManager.instance().registerTo(RES_CONTROL);
        this.context = context;
        this.controlUseCase = new StreamControlUseCase(this);
        this.useApi = useApi;
    }

    /**
     * Set only by a server-backed startApi and cleared by release; getUpStreamApi dereferences it
     * for the room id.
     */
    private LiveApiEntity apiEntity;

    /**
     * 直播API是否开启
     *
     * @return
     */
    @Override
    public boolean isApiStarted() {
        return isApiStart;
    }

    /**
     * 直播API开启
     */
    @Override
    public void startApi(LiveApiEntity entity, StartStreamUseCase.Callback callback) {
        if (controlUseCase == null) {
            return;
        }
        // Without the server the start counts as done, and the callback gets a LiveInfoBean whose
        // data is an empty DataInfo rather than null.
        if (!useApi) {
            isApiStart = true;
            if (callback != null) {
                LiveInfoBean liveInfoBean = new LiveInfoBean();
                liveInfoBean.data = new LiveInfoBean.DataInfo();
                callback.startStreamSuccess(liveInfoBean);
            }
            return;
        }
        this.apiEntity = entity;
        controlUseCase.startLiveApi(entity, new StartStreamUseCase.StartCallback() {
            @Override
            public void onApiStarted(boolean started) {
                // isApiStart follows whatever started flag the server reports, so it can turn
                // false again without stopApi.
                isApiStart = started;
            }

            @Override
            public void onRestart() {
                if (callback != null) {
                    callback.onRestart();
                }
            }

            @Override
            public void startStreamSuccess(LiveInfoBean result) {
                // Reads result.data.pushUrl, so a successful result must carry its data object.
                Logger.log(">>>startStreamSuccess --- result:" + result.ok + "  upStreamUrl:" + result.data.pushUrl);
                if (callback != null) {
                    callback.startStreamSuccess(result);
                }
            }

            @Override
            public void startStreamFail(LiveException error) {
                // With no context no dialog can be shown, so the failure is dropped and the
                // callback hears nothing, not even for the restart codes.
                if (context == null) {
                    return;
                }
                // Codes 1004 and 901 count as restart requests: the caller gets onRestart, with no
                // dialog and no startStreamFail.
                if (error.getCode() == 1004 || error.getCode() == 901) {
                    if (callback != null) {
                        callback.onRestart();
                    }
                } else {
                    // For a 1002 error with a DataInfo payload, the display text becomes a ban
                    // notice followed by banEndTime, or by the permanent wording when banEndTime
                    // is "-1".
                    if (error.getCode() == 1002 && error.getData() != null && error.getData() instanceof LiveInfoBean.DataInfo) {
                        LiveInfoBean.DataInfo dataInfo = (LiveInfoBean.DataInfo) error.getData();
                        error.setDisplayMsg("房间已禁播 " + ("-1".equals(dataInfo.banEndTime) ? "永久" : dataInfo.banEndTime));
                    }
                    // All other failures show their display message in a TipDialog before
                    // startStreamFail is passed on.
                    TipDialog.showMessage(context, error.getDisplayMsg());
                    if (callback != null) {
                        callback.startStreamFail(error);
                    }
                }
            }
        });
    }


    /**
     * 获取rtmp推流地址
     *
     * @return 推流地址的Observable，未启用API时为null
     */
    @Override
    public Observable<String> getUpStreamApi() {
        if (!useApi)
            return null;
        return controlUseCase.getUpStreamUrlObservable(apiEntity.roomId);
    }


    /**
     * 停止直播API
     */
    @Override
    public void stopApi(int streamType, LiveApiEntity entity, StopStreamUseCase.Callback callback) {
        // Cleared before any early return, so isApiStarted reports false after every stopApi call.
        isApiStart = false;
        if (controlUseCase == null) {
            return;
        }
        if (!useApi) {
            if (callback != null) {
                callback.stopStreamSuccess(new LiveInfoBean());
            }
            return;
        }
        getDescriptionById(streamType);
        controlUseCase.stopLiveApi(entity, callback);
    }


    @Override
    public void release() {
        if (controlUseCase != null) {
            controlUseCase.release();
        }
        apiEntity = null;
        // Frees everything added through addResource into RES_CONTROL.
        releaseResource();
    }


    /**
     * Joins the parts with "||". For example, stream_id 2 gives
     * "version_1.0.0||brand_<manufacturer>:<brand>:<model>||system_Android:<release>||type_2", and
     * the type part is left out when stream_id is 0 or negative.
     */
    public String getDescriptionById(final int stream_id) {
        String versionName = "1.0.0";
        String phoneBrand = Build.MANUFACTURER + ":" + Build.BRAND + ":" + Build.MODEL;
        String phoneSystemVersion = "Android:" + Build.VERSION.RELEASE;
        String description = "";
        StringBuilder builder = new StringBuilder();
        if (android.text.TextUtils.isEmpty(versionName) == false) {
            builder.append("version_").append(versionName);
        }
        if (android.text.TextUtils.isEmpty(phoneBrand) == false) {
            builder.append("||").append("brand_").append(phoneBrand);
        }
        if (android.text.TextUtils.isEmpty(phoneSystemVersion) == false) {
            builder.append("||").append("system_").append(phoneSystemVersion);
        }
        if (stream_id > 0) {
            builder.append("||").append("type_").append(stream_id);
        }
        description = builder.toString();
        return description;
    }


    @Override
    public void addResControl(ResControl resControl) {
        RES_CONTROL.add(resControl);
    }

    @Override
    public void addResource(Object o) {
        ResManager.instance().add(RES_CONTROL, o);
    }

    @Override
    public void releaseResource() {
        ResManager.instance().release(RES_CONTROL);
    }
}
