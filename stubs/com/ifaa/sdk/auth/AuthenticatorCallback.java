/*
 * Stand-in for the IFAA fingerprint SDK's callback (com.ifaa.sdk): progress statuses and the final response.
 */
package com.ifaa.sdk.auth;

import com.ifaa.sdk.auth.message.AuthenticatorResponse;

public interface AuthenticatorCallback {

    void onStatus(int statusCode);

    void onResult(AuthenticatorResponse response);
}
