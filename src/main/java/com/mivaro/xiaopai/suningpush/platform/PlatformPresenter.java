/*
 * Fetches the platform list for a PlatformView through QueryPlatformListUseCase and passes
 * loading, failure and success to MvpListPresenter's hooks. The use case is created on the first
 * request and reused later; each later request releases it before executing again.
 */
package com.mivaro.xiaopai.suningpush.platform;

import android.arch.lifecycle.Lifecycle;

import com.selterel.base.mvp.MvpListPresenter;
import com.selterel.utils.android.Logger;
import com.mivaro.xiaopai.suningpush.platform.service.bean.PlatformList;
import com.mivaro.xiaopai.suningpush.platform.service.usecase.QueryPlatformListUseCase;

import java.util.ArrayList;
import java.util.List;

public class PlatformPresenter extends MvpListPresenter<PlatformList.List, PlatformView> {

    private QueryPlatformListUseCase queryPlatformListUseCase;

    public PlatformPresenter(Lifecycle lifecycle, PlatformView view) {
        super(lifecycle, view);
    }

    public void getPlatformList() {
        // Returns early, without showing a loading state, when the base presenter has no
        // loadPageHandler or the view is detached.
        if (loadPageHandler == null) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        getView().onLoading(true);
        if (queryPlatformListUseCase == null) {
            queryPlatformListUseCase = new QueryPlatformListUseCase(this);
        } else {
            queryPlatformListUseCase.release();
        }
        queryPlatformListUseCase.execute(null, new QueryPlatformListUseCase.Callback() {
            @Override
            public void onFail(Throwable e) {
                // The callbacks check attachment again because the view can detach while the
                // request is running.
                if (!isViewAttached()) {
                    return;
                }
                Logger.log("exception=" + e.getMessage());
                onLoadError(e, true);
            }

            @Override
            public void onLoadPlatformList(PlatformList list) {
                if (!isViewAttached()) {
                    return;
                }
                List<PlatformList.List> items = new ArrayList<>();
                // A null response or null data is reported to the view as an empty list.
                if (list != null && list.getData() != null) {
                    items = list.getData().getList();
                }
                getView().onLoadSuccess(items, true);
            }
        });
    }
}
