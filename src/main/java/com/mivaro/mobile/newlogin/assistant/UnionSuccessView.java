package com.mivaro.mobile.newlogin.assistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;

/**
 * 联合登录绑定成功页：按登录方式显示成功提示，倒计时结束后关闭绑定页，并让登录页一起关闭（isNeedClose）
 */
public class UnionSuccessView {

    private final LoginBaseActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnionSuccessView(LoginBaseActivity activity, UnionLogonModel model) {
        this.activity = activity;
        View successLayout = activity.findViewById(R.id.inc_union_login_success_layout);
        if (successLayout instanceof TextView) {
            ((TextView) successLayout).setText(getSuccessText(model));
        }
    }

    private int getSuccessText(UnionLogonModel model) {
        String provider = model == null ? null : model.getProviderType();
        if (UnionLogonModel.fromWX.equals(provider)) {
            return R.string.login_unionlogon_success_wechat;
        } else if (UnionLogonModel.fromQQ.equals(provider)) {
            return R.string.login_unionlogon_success_qq;
        } else if (UnionLogonModel.fromYFB.equals(provider)) {
            return R.string.login_unionlogon_success_yfb;
        }
        return R.string.login_unionlogon_success_zfb;
    }

    /**
     * seconds秒后关闭页面
     */
    public void startCountdown(int seconds) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("isNeedClose", true);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }, seconds * 1000L);
    }
}
