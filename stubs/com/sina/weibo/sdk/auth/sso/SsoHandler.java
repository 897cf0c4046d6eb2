// Stand-in for the Weibo SDK's sign-in handler (com.sina.weibo.sdk.auth.sso), which no registry serves. Weibo sign-in
// is not rebuilt: no stand-in starts one, so there is never a pending sign-in for the page's result to finish.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {

    /**
     * Hands the page's activity result to the sign-in in progress; with no sign-in started there is none to finish.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
