package com.mivaro.mobile.mp.snmodule.network;

/**
 * Host hook that rewrites the urls the mini program requests (set in SMPConfig, applied by
 * ModifyUrlUtil).
 */
public interface UrlModify {
    String modifyRequestUrl(String url);

    String modifyImageUrl(String url);
}
