package com.mivaro.mobile.yunxin.ui.network.http.result;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;

/**
 * 云信接口失败结果，带服务端错误码和错误信息
 */
public class CommonNetErrorResult extends BasicNetResult {

    private String errorCode;

    public CommonNetErrorResult(String errorCode, String errorMessage) {
        super(false, errorMessage);
        this.errorCode = errorCode;
    }

    public String getResultCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "CommonNetErrorResult{errorCode='" + errorCode + "', errorMessage='" + getErrorMessage() + "'}";
    }
}
