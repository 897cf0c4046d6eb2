// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), whose old share API no registry serves. It hands a
// share to the Weibo app by an intent; no Weibo sign-in is rebuilt.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(SendMultiMessageToWeiboRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
