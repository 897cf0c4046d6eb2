package com.mivaro.mobile.ebuy.snsdk.net;

/**
 * A listener that the app may hand to the HTTP stack ({@link SuningCaller#setRequestListener}); the stack keeps
 * it in {@link SuningHurlStack#mRequestListener}.
 */
public interface SuningRequestListener {
}
