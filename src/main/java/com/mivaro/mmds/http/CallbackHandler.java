package com.mivaro.mmds.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackHandler extends Handler {
    private CallbackHandler.Callback callback = null;

    public CallbackHandler(CallbackHandler.Callback callback) {
        this(callback, Looper.getMainLooper());
    }

    public CallbackHandler(CallbackHandler.Callback callback, Looper looper) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if(this.callback != null) {
            this.callback.handleMessage(msg);
        }

    }

    public interface Callback {
        void handleMessage(Message msg);
    }

}
