package com.mivaro.mobile.ebuy.snsdk.cache.loader;

/**
 * A loader hands each loaded resource to its target and callback through {@link #showResult}, on the thread of
 * its handler.
 */
public interface Loader<Target, Resource, Callback> {

    void showResult(String url, Target target, Callback callback, Resource resource);
}
