package com.selterel.base.clean.subscriber;

import com.selterel.utils.android.Logger;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of a use case's result. Subclasses override onSafeNext / onSafeError / onSafeComplete;
 * an exception thrown by them is logged and does not reach the stream.
 */
public class SafeSubscriber<T> extends DisposableObserver<T> {

    @Override
    public final void onNext(T t) {
        try {
            onSafeNext(t);
        } catch (Throwable e) {
            Logger.error("SafeSubscriber onNext: " + e);
        }
    }

    @Override
    public final void onError(Throwable e) {
        try {
            onSafeError(e);
        } catch (Throwable t) {
            Logger.error("SafeSubscriber onError: " + t);
        }
    }

    @Override
    public final void onComplete() {
        try {
            onSafeComplete();
        } catch (Throwable e) {
            Logger.error("SafeSubscriber onComplete: " + e);
        }
    }

    public void onSafeNext(T t) {
    }

    public void onSafeError(Throwable e) {
        Logger.error("SafeSubscriber error: " + e);
    }

    public void onSafeComplete() {
    }
}
