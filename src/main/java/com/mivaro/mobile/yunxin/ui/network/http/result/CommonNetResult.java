package com.mivaro.mobile.yunxin.ui.network.http.result;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;

/**
 * 云信接口结果：成功标志、解析出的数据，以及服务端返回码
 */
public class CommonNetResult<T> extends BasicNetResult {

    private String resultCode;

    public CommonNetResult(boolean success, T data) {
        super(success, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getData() {
        return (T) super.getData();
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
