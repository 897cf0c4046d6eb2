/*
 * Asks the server for mini-program data for a union value and wraps it together with the caller's
 * URL. setUnionParams stores the union, which is the only parameter sent, and the URL, which is
 * never sent. On success the URL is set on the bean. Every failure path, including network errors,
 * returns the URL itself as payload, so a caller still has it when no bean comes back.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.UnionProgramBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取小程序任务
 */
public class UnionProgramTask extends SuningJsonTask {

    private String union;
    private String url;
    private int type;

    @Override
    public SuningNetResult onNetResponse(Object pJsonObj) {
        return parseResponse((JSONObject) pJsonObj);
    }

    /**
     * Must run before the task, because getRequestBody reads union and parseResponse reads url.
     */
    public void setUnionParams(String union,String url) {
        this.union = union;
        this.url = url;
    }

    @Override
    public String getUrl() {
        return  UrlConfig.sugsUrl + "miniprogram.htm";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("union", union));
        return parameters;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false, url);
        }
        UnionProgramBean programBean = new UnionProgramBean(response);
        // The URL and type are copied onto the bean before the status check, so they are set
        // whichever way the check goes.
        programBean.setUrl(url);
        programBean.setType(type);
        // Success needs status "success" and non-empty data on the bean. If either check fails,
        // the URL comes back as an unsuccessful payload.
        if (TextUtils.equals("success", programBean.getStatus()) && !TextUtils.isEmpty(programBean.getData())) {
            return new BasicNetResult(true, programBean);
        }
        return new BasicNetResult(false, url);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, url);
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
