/*
 * Sends a GET request that reports a gray-release channel package by its id, which is placed in
 * the URL path. start simply executes the task. parseResponse and onNetErrorResponse both return
 * null, so neither a reply nor an error produces a result object.
 */
package com.mivaro.mobile.microshop.base.version.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

/**
 * 灰度渠道包升级。
 */
public class GrayPackUpdateTask extends SuningJsonTask {

    private String packId;

    /**
     * The id is appended to the URL verbatim, so it must already be URL-safe. A null id would
     * appear as the text "null".
     */
    public GrayPackUpdateTask(String packId) {
        this.packId = packId;
    }

    /**
     * 上传灰度更新信息的接口
     *
     */
    public void start() {
        execute();
    }

    public SuningNetResult parseResponse(JSONObject object) {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // This always uses the base in VFAST_SUNING_COM, whatever the environment. For id "123"
        // the path is <base>channelpack/updateGrayPack_123_20170731_2.html.
        StringBuilder builder = new StringBuilder();
        builder.append(SuningUrl.VFAST_SUNING_COM);
        builder.append("channelpack/updateGrayPack_");
        builder.append(packId);
        builder.append("_20170731_");
        builder.append("2");
        builder.append(".html");
        return builder.toString();
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return null;
    }
}
