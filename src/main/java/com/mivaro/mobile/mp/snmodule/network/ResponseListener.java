package com.mivaro.mobile.mp.snmodule.network;

/**
 * Host hook on the mini program's network responses; a host may hand none.
 */
public interface ResponseListener {
}
