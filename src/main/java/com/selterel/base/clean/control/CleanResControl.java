package com.selterel.base.clean.control;

import com.selterel.tga.res.ResControl;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Looks after the Rx subscriptions of the use cases: disposes those still running on release.
 */
public class CleanResControl implements ResControl {

    private final List<Disposable> disposables = new ArrayList<>();

    @Override
    public synchronized boolean add(Object o) {
        if (!(o instanceof Disposable)) {
            return false;
        }
        disposables.add((Disposable) o);
        return true;
    }

    @Override
    public synchronized void release() {
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables.clear();
    }
}
