// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), whose old share API no registry serves. It hands a
// share to the Weibo app by an intent; no Weibo sign-in is rebuilt.
package com.sina.weibo.sdk.api.share;

/**
 * The Weibo app's answer to a share: errCode 0 success, 1 cancelled, 2 failed.
 */
public class BaseResponse {
    public String transaction;
    public int errCode;
    public String errMsg;
}
