package com.mivaro.xiaopai.suningpush.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selterel.base.androidcomponent.base.BaseActivity;
import com.selterel.coreviews.dialog.ToastUtil;
import com.mivaro.xiaopai.suningpush.R;

/**
 * The push module's entry page (PushApplication starts it with the host's and the chosen
 * platform's info): its presenter applies the launch settings and signs in, then moves on to the
 * push or the platform list and closes the page. A failed sign-in is told and closes the page.
 */
public class SplashActivity extends BaseActivity implements SplashView {

    private SplashPresenter presenter;
    private View progressView;

    @Override
    public int getLayout() {
        return R.layout.activity_live_splash;
    }

    @Override
    public void initView() {
        progressView = findViewById(R.id.pbSplash);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new SplashPresenter(getLifecycle(), this);
        presenter.loadData(getIntent(), false);
    }

    @Override
    public void onLogining() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginFail(Throwable e) {
        progressView.setVisibility(View.GONE);
        ToastUtil.show("登录失败");
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
