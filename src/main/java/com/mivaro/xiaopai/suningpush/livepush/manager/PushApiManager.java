/*
 * Backs the stream push API contract with a single started flag: startApi sets it, stopApi clears
 * it, and isApiStarted reports it, while the entity and callback arguments are not read. It also
 * keeps its own list of ResControl objects and hands that list to the ResManager singleton
 * whenever a resource is added or released. release goes through the same path as releaseResource.
 */
package com.mivaro.xiaopai.suningpush.livepush.manager;

import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.tga.res.ResControl;
import com.selterel.tga.res.ResControlOwner;
import com.selterel.tga.res.ResManager;
import com.mivaro.live.pusher.entity.LiveApiEntity;
import com.mivaro.live.pusher.server_api.stream.StartStreamUseCase;
import com.mivaro.live.pusher.server_api.stream.StopStreamUseCase;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PushApiManager implements IStreamPushApi<LiveApiEntity, Observable, StartStreamUseCase.Callback, StopStreamUseCase.Callback>, ResControlOwner<Object> {
    /**
     * Only startApi and stopApi change this flag.
     */
    private boolean isApiStart = false;

    @Override
    public boolean isApiStarted() {
        return isApiStart;
    }

    @Override
    public void startApi(LiveApiEntity apiEntity, StartStreamUseCase.Callback callback) {

        isApiStart = true;
    }

    @Override
    public void stopApi(int type, LiveApiEntity apiEntity, StopStreamUseCase.Callback callback) {

        isApiStart = false;
    }

    @Override
    public Observable<String> getUpStreamApi() {
        return null;
    }

    @Override
    public void release() {
        releaseResource();
    }

    @Override
    public void addResControl(ResControl resControl) {
        RES_CONTROL.add(resControl);
    }

    /**
     * This field is declared below the methods that use it, but it is still set when the object is
     * built, so addResControl never sees null.
     */
    private List<ResControl> RES_CONTROL = new ArrayList<>();


    @Override
    public void addResource(Object o) {
        // The list is passed in so that ResManager can tie the resource to every control
        // registered through addResControl.
        ResManager.instance().add(RES_CONTROL, o);
    }

    @Override
    public void releaseResource() {
        ResManager.instance().release(RES_CONTROL);
    }

}
