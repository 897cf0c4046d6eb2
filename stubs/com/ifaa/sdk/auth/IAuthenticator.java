/*
 * Stand-in for the IFAA fingerprint SDK's authenticator interface (com.ifaa.sdk): the calls the payment SDK makes.
 */
package com.ifaa.sdk.auth;

import com.ifaa.sdk.auth.message.AuthenticatorMessage;

public interface IAuthenticator {

    boolean isSupported();

    boolean hasEnrolled();

    /**
     * @return the server-side registration status of the user's token on this device
     */
    int checkUserStatus(String token);

    String getDeviceId();

    void process(AuthenticatorMessage message, AuthenticatorCallback callback);

    void cancel();
}
