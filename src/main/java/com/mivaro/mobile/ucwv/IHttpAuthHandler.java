package com.mivaro.mobile.ucwv;

/**
 * 网页HTTP认证请求的处理（插件的onReceivedHttpAuthRequest的参数）
 */
public interface IHttpAuthHandler {
}
