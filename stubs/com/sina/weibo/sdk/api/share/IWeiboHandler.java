// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), whose old share API no registry serves. It hands a
// share to the Weibo app by an intent; no Weibo sign-in is rebuilt.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
