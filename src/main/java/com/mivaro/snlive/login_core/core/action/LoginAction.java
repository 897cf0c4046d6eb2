/*
 * Generic login action contract typed by a LoginParam subtype and a Callback subtype. It declares
 * only logout, which reports through the use-case logout callback rather than the C type
 * parameter.
 */
package com.mivaro.snlive.login_core.core.action;

import com.mivaro.snlive.login_core.core.callback.Callback;
import com.mivaro.snlive.login_core.core.login.LoginParam;
import com.mivaro.snlive.login_core.service.usecase.LogoutUseCase;

public interface LoginAction<P extends LoginParam, C extends Callback> {

    /**
     * 登出
     *
     * @param callback
     */
    public void logout(LogoutUseCase.LogoutCallback callback);
}
