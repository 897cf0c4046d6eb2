package com.mivaro.xiaopai.suningpush.splash;

import com.selterel.base.mvp.base.MvpView;

/**
 * The splash page as its presenter drives it: signing in, and a failed sign-in.
 */
public interface SplashView extends MvpView {

    void onLogining();

    void onLoginFail(Throwable e);
}
