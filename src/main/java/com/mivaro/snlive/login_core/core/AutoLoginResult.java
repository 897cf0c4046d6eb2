package com.mivaro.snlive.login_core.core;

/**
 * What an automatic login hands its callback: the reply of the sign-in service.
 */
public class AutoLoginResult {
}
