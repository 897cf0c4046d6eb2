package com.mivaro.snlive.login_core.core.login;

/**
 * The parameters of one login action; each kind of login adds its own.
 */
public class LoginParam {
}
