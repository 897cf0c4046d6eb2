/*
 * Runs a password login over the network with LoginTask2 and turns the task result into a
 * LoginResultModel for the caller's callback. The inProgress flag admits one request at a time. A
 * login call made while a request is running is dropped with no callback. The flag is set after
 * the task starts and is cleared in the result listener. login is synchronized, so concurrent
 * callers check and set the flag one at a time.
 */
package com.mivaro.mobile.newlogin.service;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.newlogin.callback.LoginCallback;
import com.mivaro.mobile.newlogin.callback.LoginServiceCallBack;
import com.mivaro.mobile.newlogin.task.LoginTask2;
import com.mivaro.mobile.newlogin.inter.ILoginInterface;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;
import com.mivaro.mobile.newlogin.module.LoginResultModel;

import org.json.JSONObject;

public class NetLoginService implements ILoginInterface {

    private LoginServiceCallBack callback;

    private volatile boolean inProgress;
    private LoginTask2 loginTask;

    public NetLoginService(LoginServiceCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    public synchronized void login(final LoginRequestModel loginRequestModel, final LoginCallback loginCallback) {
        if(!inProgress){
            if (loginTask != null && loginTask.isCanceled())
                loginTask.cancel();
            // An invalid request only logs and returns; the caller's callback is not invoked and
            // inProgress stays false.
            if(!loginRequestModel.isOk()){
                SuningLog.e("memberService", "loginRequestModel is illegal,please check the request");
                return;
            }
            loginTask = new LoginTask2(loginRequestModel);
            loginTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    // The flag is cleared before the cancel check, so a canceled task still frees
                    // the service for the next login.
                    inProgress = false;
                    if(task.isCanceled())
                        return;
                    LoginResultModel loginResultModel = new LoginResultModel();
                    if(result.isSuccess()) {
                        if (callback != null)
                            callback.onLoginSuccess(false);
                        loginResultModel.setSuccess(true);
                        // On success, LoginTask2 stores a Boolean dfpTokenExpired flag as the
                        // result data, so this cast relies on that task's parseResponse.
                        loginResultModel.setDfpTokenExpired((Boolean) result.getData());
                    }else {
                        loginResultModel.setSuccess(false);
                        // -2 is the data type LoginTask2 sets on network errors
                        if(result.getDataType() == -2){
                            loginResultModel.setErrorCode("404");
                        }else{
                            // In every other failure, LoginTask2 puts the raw server JSON in the
                            // data, so the caller gets the full response to inspect.
                            loginResultModel.setResponse((JSONObject) result.getData());
                        }

                    }
                    // The caller is told of both success and failure, but not of a canceled task,
                    // which returns earlier.
                    loginCallback.onLoginResult(loginResultModel);

                }
            });
            loginTask.execute();
            inProgress = true;
        }
    }
}
