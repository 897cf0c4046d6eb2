/*
 * Stand-in for the IFAA fingerprint SDK's factory (com.ifaa.sdk). The real SDK talks to the phone's trusted
 * fingerprint service, which is not rebuilt: the authenticator made here reports fingerprint pay as not supported
 * on this device, has no device id, and answers every verification with RESULT_NOT_SUPPORTED, so the payment SDK
 * falls back to the password.
 */
package com.ifaa.sdk.api;

import android.content.Context;

import com.ifaa.sdk.auth.AuthenticatorCallback;
import com.ifaa.sdk.auth.IAuthenticator;
import com.ifaa.sdk.auth.message.AuthenticatorMessage;
import com.ifaa.sdk.auth.message.AuthenticatorResponse;

public class AuthenticatorManager {

    /** checkUserStatus: the token is not registered on this device. */
    public static final int STATUS_NOT_REGISTERED = 0;

    public static IAuthenticator create(Context context, int authType, String appId) {
        return new UnsupportedAuthenticator();
    }

    private static class UnsupportedAuthenticator implements IAuthenticator {

        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public boolean hasEnrolled() {
            return false;
        }

        @Override
        public int checkUserStatus(String token) {
            return STATUS_NOT_REGISTERED;
        }

        @Override
        public String getDeviceId() {
            return null;
        }

        @Override
        public void process(AuthenticatorMessage message, AuthenticatorCallback callback) {
            if (callback != null) {
                callback.onResult(new AuthenticatorResponse(AuthenticatorResponse.RESULT_NOT_SUPPORTED, null));
            }
        }

        @Override
        public void cancel() {
        }
    }
}
