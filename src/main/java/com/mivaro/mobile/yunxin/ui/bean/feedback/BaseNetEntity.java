package com.mivaro.mobile.yunxin.ui.bean.feedback;

import java.io.Serializable;

/**
 * 意见反馈接口的返回：resCode 为 0 表示成功，resMsg 为提示信息
 */
public class BaseNetEntity implements Serializable {

    private int resCode;
    private String resMsg;

    public int getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    @Override
    public String toString() {
        return "BaseNetEntity{resCode=" + resCode + ", resMsg='" + resMsg + "'}";
    }
}
