package com.mivaro.mobile.mp.snmodule.network;

/**
 * Host side of the cookies that mini program requests share with the host.
 */
public interface SCookieInterface {
    void setCookie(String key, String value, String domain);

    String getCookie(String url);
}
