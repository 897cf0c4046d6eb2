package com.selterel.base.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;

import com.selterel.base.mvp.base.MvpView;
import com.selterel.tga.res.ResControl;
import com.selterel.tga.res.ResControlOwner;
import com.selterel.tga.res.ResManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter bound to its view's lifecycle: the work it starts (use cases handed this presenter)
 * is released, and the view let go, when the lifecycle is destroyed.
 */
public class BasePresenter<V extends MvpView> implements ResControlOwner<Object>, LifecycleObserver {

    private final WeakReference<V> viewRef;
    private final List<ResControl> resControls = new ArrayList<>();
    private boolean attached = true;

    public BasePresenter(@NonNull Lifecycle lifecycle, @NonNull V view) {
        this.viewRef = new WeakReference<>(view);
        ResManager.instance().registerTo(resControls);
        lifecycle.addObserver(this);
    }

    public V getView() {
        return viewRef.get();
    }

    public boolean isViewAttached() {
        return attached && viewRef.get() != null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        attached = false;
        releaseResource();
        viewRef.clear();
    }

    @Override
    public void addResControl(ResControl resControl) {
        resControls.add(resControl);
    }

    @Override
    public void addResource(Object o) {
        ResManager.instance().add(resControls, o);
    }

    @Override
    public void releaseResource() {
        ResManager.instance().release(resControls);
    }
}
