package com.selterel.tga.res;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Hands an owner's resources to its controls. registerTo fills an owner's list with the common
 * controls that the app's factory makes; without a factory, one control for Rx subscriptions.
 */
public class ResManager {

    /** Makes the common controls that each owner gets. */
    public interface ResFactory {
        @NonNull
        List<ResControl> createResControl();
    }

    private static final ResManager INSTANCE = new ResManager();

    private ResFactory commonResFactory;

    public static ResManager instance() {
        return INSTANCE;
    }

    public ResManager setCommonResFactory(ResFactory factory) {
        this.commonResFactory = factory;
        return this;
    }

    public void registerTo(List<ResControl> controls) {
        if (controls == null) {
            return;
        }
        if (commonResFactory != null) {
            controls.addAll(commonResFactory.createResControl());
        } else {
            controls.add(new DisposableControl());
        }
    }

    /** Gives o to the first control of the list that takes it. */
    public void add(List<ResControl> controls, Object o) {
        if (controls == null || o == null) {
            return;
        }
        if (controls.isEmpty()) {
            registerTo(controls);
        }
        for (ResControl control : controls) {
            if (control.add(o)) {
                return;
            }
        }
    }

    public void release(List<ResControl> controls) {
        if (controls == null) {
            return;
        }
        for (ResControl control : controls) {
            control.release();
        }
    }

    /** Disposes the Rx subscriptions it was given. */
    private static class DisposableControl implements ResControl {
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
}
