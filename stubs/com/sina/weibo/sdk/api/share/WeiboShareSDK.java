// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), whose old share API no registry serves. It hands a
// share to the Weibo app by an intent; no Weibo sign-in is rebuilt.
package com.sina.weibo.sdk.api.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(context, appKey);
    }

    private static class ShareApi implements IWeiboShareAPI {

        private final Context context;
        private final String appKey;
        private boolean registered;

        ShareApi(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = !TextUtils.isEmpty(appKey);
            return registered;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
            if (!registered || request == null || request.multiMessage == null) {
                return false;
            }
            WeiboMultiMessage message = request.multiMessage;
            StringBuilder text = new StringBuilder();
            if (message.textObject != null && message.textObject.text != null) {
                text.append(message.textObject.text);
            }
            if (message.mediaObject != null && message.mediaObject.actionUrl != null) {
                text.append(' ').append(message.mediaObject.actionUrl);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WEIBO_PACKAGE);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            intent.putExtra("transaction", request.transaction);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            if (intent == null || response == null || !intent.hasExtra("errCode")) {
                return false;
            }
            BaseResponse result = new BaseResponse();
            result.transaction = intent.getStringExtra("transaction");
            result.errCode = intent.getIntExtra("errCode", 0);
            result.errMsg = intent.getStringExtra("errMsg");
            response.onResponse(result);
            return true;
        }
    }
}
