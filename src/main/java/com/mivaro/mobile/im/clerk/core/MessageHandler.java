package com.mivaro.mobile.im.clerk.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main looper that belongs to one screen (its owner).
 */
public abstract class MessageHandler extends Handler {

    private final Object owner;

    public MessageHandler(Object owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    public Object getOwner() {
        return owner;
    }
}
