package com.mivaro.snlive.login_core.service.bean;

/**
 * The sign-in service's answer whether a login of the account needs a picture verify code.
 */
public class NeedVerifyCodeBean {
}
