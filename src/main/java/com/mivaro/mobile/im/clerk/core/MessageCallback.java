package com.mivaro.mobile.im.clerk.core;

import android.os.Message;

import java.util.List;

/**
 * A screen that takes the clerk program's action messages. ActionTracker asks onMessage before it
 * hands a message to the screen's handler: false keeps the message from it.
 */
public interface MessageCallback {

    boolean onMessage(Message msg);

    List<String> getItems();
}
