/*
 * Network task that fetches the details of one resource package and turns the JSON reply into a
 * NativeResource wrapped in a result. The sourceId, version and previewType given to the
 * constructor shape the request URL, and previewType is also copied onto the parsed resource.
 */
package com.mivaro.mobile.vfast;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.vfast.model.NativeResource;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaticResourceTask extends SuningJsonTask {
    private int sourceId;
    private int version;
    private int previewType;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    public StaticResourceTask(int sourceId, int version, int previewType) {
        this.sourceId = sourceId;
        this.version = version;
        this.previewType = previewType;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        // The host is chosen by comparing the environment setting with "prd", ignoring case.
        if (SuningUrl.ENVIRONMENT.equalsIgnoreCase("prd")) {
            url.append(SuningUrl.VFAST_SUNING_COM);
        } else {
            url.append(SuningUrl.HTTP_VFAST_SUNING_COM);
        }
        // Example: sourceId 12, version 3 and previewType 0 give a path ending in
        // getStaticResShowByAppid_12_3_1_0_1.html.
        url.append("staticmanage/getStaticResShowByAppid_")
                .append(sourceId).append("_").append(version).append("_1")
                .append("_").append(previewType).append("_1").append(".html");
        return url.toString();
    }

    public SuningNetResult parseResponse(JSONObject data) {
        NativeResource resource = new NativeResource();
        String code = data.optString("code", "-1");
        // Fields are read only when code is "0"; a missing code counts as "-1", and any other code
        // yields a resource holding just the preview type, still wrapped as a successful result.
        if ("0".equals(code)) {
            JSONObject jObject = data.optJSONObject("data");
            int sourceId = jObject.optInt("sourceId");
            String channelName = jObject.optString("resourceAddress");
            // packageType goes to the resource's package type and sourceForceFlag to its force
            // flag, whatever the local variable names suggest.
            String forceFlag = jObject.optString("packageType");
            String sforceUpload = jObject.optString("sourceForceFlag");
            String md5 = jObject.optString("md5Key");
            int maxVersion = jObject.optInt("maxversion");
            String downLimit = jObject.optString("downLimit");

            StringBuilder urls = new StringBuilder();
            JSONArray urlList = jObject.optJSONArray("urlList");
            // Non-empty resourceUrl values are joined with a semicolon after each one, so two URLs
            // a and b become "a;b;".
            if (urlList != null) {
                int length = urlList.length();
                String url;
                for (int i = 0; i < length; ++i) {
                    url = urlList.optJSONObject(i).optString("resourceUrl");
                    if (!TextUtils.isEmpty(url)) {
                        urls.append(url);
                        urls.append(";");
                    }
                }
            }

            resource.setSourceId(sourceId);
            resource.setChannelName(channelName);
            resource.setVersion(
                    maxVersion);
            resource.setUrls(urls.toString());
            resource.setDownLimit(downLimit);
            resource.setForceFlag(sforceUpload);
            resource.setPackageType(forceFlag);
            resource.setMd5(md5);
        }
        resource.setTypePreview(previewType);
        return new BasicNetResult(true, resource);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give an unsuccessful result, which CacheDownloadManager.onResult ignores.
        return new BasicNetResult(false);
    }
}
