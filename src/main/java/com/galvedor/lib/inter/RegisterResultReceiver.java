package com.galvedor.lib.inter;

/**
 * Result of registering with one vendor channel: the token, or an error code and message.
 */
public interface RegisterResultReceiver {

    void onSuccess(String token);

    void onFailure(String code, String message);
}
