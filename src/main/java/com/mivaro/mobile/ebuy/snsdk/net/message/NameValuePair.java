package com.mivaro.mobile.ebuy.snsdk.net.message;

/**
 * One name/value parameter of a request body or query.
 */
public interface NameValuePair {

    String getName();

    String getValue();
}
