package com.mivaro.mobile.push.ex;

/**
 * Receives the network errors of the push connection (NetException.onOccur hands itself over).
 */
public interface NetErrorListener {
}
