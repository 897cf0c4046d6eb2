/*
 * Handler that forwards each message to a listener held only weakly, so queued messages do not
 * keep the listener alive.
 */
package com.mivaro.mobile.mpaas.safekeyboard.weakhandler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends WeakHandler.MessageListener> extends Handler {

    private WeakReference<T> listenerRef;

    public WeakHandler(T listener) {
        listenerRef = new WeakReference<T>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once into a local so the null check and the call use the same reference; messages
        // arriving after collection are dropped.
        MessageListener listener = listenerRef.get();
        if (listener != null) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }

}
