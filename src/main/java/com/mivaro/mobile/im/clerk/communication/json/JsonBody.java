package com.mivaro.mobile.im.clerk.communication.json;

/**
 * A packet body that the clerk chat sends as JSON text.
 */
public interface JsonBody {

    String toJson();
}
