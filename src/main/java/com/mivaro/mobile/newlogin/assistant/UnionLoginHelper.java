package com.mivaro.mobile.newlogin.assistant;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.newlogin.task.UnionLoginRequest;
import com.mivaro.mobile.newlogin.ui.LoginNewUnionActivity;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 联合登录：微信、QQ授权或易购App授权拿到code后以UnionLoginRequest登录。
 * 登录成功记下登录方式并关闭登录页；账号未绑定时打开LoginNewUnionActivity绑定（请求码3）。
 * 微信授权结果由WXEntryActivity经LoginManager的handler送回：4为code，5为取消；7为页面收到的code。
 */
public class UnionLoginHelper implements SuningNetTask.OnResultListener {

    private static final int MSG_WX_CODE = 4;
    private static final int MSG_WX_CANCEL = 5;
    private static final int MSG_AUTH_CODE = 7;

    /** 打开易购App授权页的请求码，结果在LoginNewActivity中交给loginWithAuthCode */
    private static final int REQUEST_EBUY_AUTH = 1;
    private static final int REQUEST_UNION_BIND = 3;

    public Handler handler;
    private LoginBaseActivity activity;
    private String provider = UnionLogonModel.fromWX;
    private Tencent tencent;

    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            String token = null;
            if (response instanceof JSONObject) {
                token = ((JSONObject) response).optString("access_token");
            } else if (response instanceof Bundle) {
                token = ((Bundle) response).getString("access_token");
            }
            if (TextUtils.isEmpty(token)) {
                activity.showToastRes(R.string.login_network_error);
            } else {
                requestUnionLogin(token, UnionLogonModel.fromQQ);
            }
        }

        @Override
        public void onError(UiError error) {
            activity.showToastRes(R.string.login_network_error);
        }

        @Override
        public void onCancel() {
            activity.showToastRes(R.string.login_iar_cancle);
        }
    };

    public void setActivity(LoginBaseActivity activity) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (UnionLoginHelper.this.activity == null || UnionLoginHelper.this.activity.isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case MSG_WX_CODE:
                        requestUnionLogin((String) msg.obj, UnionLogonModel.fromWX);
                        break;
                    case MSG_WX_CANCEL:
                        UnionLoginHelper.this.activity.showToastRes(R.string.login_iar_cancle);
                        break;
                    case MSG_AUTH_CODE:
                        requestUnionLogin((String) msg.obj, provider);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void loginWithWeChat() {
        provider = UnionLogonModel.fromWX;
        openOauthPage();
    }

    public void loginWithQQ() {
        provider = UnionLogonModel.fromQQ;
        openOauthPage();
    }

    /**
     * 打开易购App的授权页，返回的authCode交给loginWithAuthCode
     */
    public void loginWithEbuyApp() {
        provider = UnionLogonModel.fromEbuy;
        openOauthPage();
    }

    public void loginWithAuthCode(String authCode) {
        requestUnionLogin(authCode, UnionLogonModel.fromEbuy);
    }

    /**
     * 按当前登录方式打开第三方授权
     */
    public void openOauthPage() {
        if (UnionLogonModel.fromQQ.equals(provider)) {
            if (tencent == null) {
                tencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID, activity.getApplicationContext());
            }
            tencent.login(activity, "all", qqListener);
        } else if (UnionLogonModel.fromEbuy.equals(provider)) {
            Intent intent = new Intent();
            intent.setClassName("com.mivaro.mobile.ebuy", "com.mivaro.mobile.login.common.ui.EbuyAuthActivity");
            intent.putExtra("client_id", activity.getPackageName());
            try {
                activity.startActivityForResult(intent, REQUEST_EBUY_AUTH);
            } catch (ActivityNotFoundException e) {
                activity.showToastRes(R.string.login_network_error);
            }
        } else {
            IWXAPI api = ShareUtil.getWXapi(activity.getApplicationContext());
            if (!api.isWXAppInstalled()) {
                activity.showToastRes(R.string.login_eb_union_no_wx);
                return;
            }
            LoginManager.getInstance().setHandler(handler);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = activity.getPackageName();
            api.sendReq(req);
        }
    }

    private void requestUnionLogin(String code, String provider) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        this.provider = provider;
        UnionLoginRequest request = new UnionLoginRequest(code, provider);
        request.setOnResultListener(this);
        activity.showLoading();
        request.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (activity == null || activity.isFinishing() || task.isCanceled()) {
            return;
        }
        activity.dismissLoading();
        if (result.isSuccess()) {
            activity.getUserService().afterLogin(false);
            if (result.getData() instanceof Integer) {
                PhoneNumberUtil.saveLoginType((Integer) result.getData());
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (result.getData() instanceof UnionLogonModel && ((UnionLogonModel) result.getData()).isBinding()) {
            UnionLogonModel model = (UnionLogonModel) result.getData();
            model.setProviderType(provider);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            Intent intent = new Intent(activity, LoginNewUnionActivity.class);
            intent.putExtra("bundle", bundle);
            activity.startActivityForResult(intent, REQUEST_UNION_BIND);
        } else {
            String errorCode = result.getData() instanceof UnionLogonModel
                    ? ((UnionLogonModel) result.getData()).getErrorCode() : "";
            activity.showToast(UnionLoginRequest.getFailureMessage(errorCode));
        }
    }

    /**
     * QQ授权页的结果
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    /**
     * 页面销毁时清掉待处理的消息，并从LoginManager取下本handler
     */
    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            if (LoginManager.getInstance().getHandler() == handler) {
                LoginManager.getInstance().setHandler((Handler) null);
            }
        }
    }
}
