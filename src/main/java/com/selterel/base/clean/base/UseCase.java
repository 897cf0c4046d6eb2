package com.selterel.base.clean.base;

import android.support.annotation.Nullable;

import com.selterel.tga.res.ResControlOwner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Base of the use cases: keeps the subscriptions that its runs open, hands each one to the owner
 * too (so they end with the owner's lifetime), and disposes them on release().
 *
 * @param <Q> the request type
 * @param <C> the callback type
 */
public abstract class UseCase<Q, C> {

    @Nullable
    protected final ResControlOwner<Object> resControlOwner;

    private final List<Disposable> disposables = new ArrayList<>();

    public UseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        this.resControlOwner = resControlOwner;
    }

    protected void addResource(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        synchronized (disposables) {
            disposables.add(disposable);
        }
        if (resControlOwner != null) {
            resControlOwner.addResource(disposable);
        }
    }

    /** Ends every run still going. */
    public void release() {
        synchronized (disposables) {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables.clear();
        }
    }
}
