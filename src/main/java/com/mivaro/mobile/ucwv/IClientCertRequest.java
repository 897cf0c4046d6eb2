package com.mivaro.mobile.ucwv;

/**
 * 网页客户端证书请求（插件的onReceivedClientCertRequest的参数）
 */
public interface IClientCertRequest {
}
