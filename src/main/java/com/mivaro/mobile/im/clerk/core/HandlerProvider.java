package com.mivaro.mobile.im.clerk.core;

/**
 * A screen that owns a MessageHandler; ActionTracker posts the clerk program's action messages to
 * it.
 */
public interface HandlerProvider {

    MessageHandler attachLoadingView();
}
