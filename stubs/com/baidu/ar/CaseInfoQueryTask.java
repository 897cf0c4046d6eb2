/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar;

import android.content.Context;
import android.net.Uri;

import com.baidu.ar.common.DeviceConfig;
import com.baidu.ar.common.DeviceInfo2;
import com.baidu.ar.content.CaseInfo;
import com.baidu.ar.content.CaseLoader;
import com.baidu.ar.http.HttpClientImpl;
import com.baidu.ar.ihttp.IHttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

/**
 * First step of loading a case: asks the content server for the case {caseId, version (null for
 * the newest)}, signed with DeviceInfo2, and makes a CaseInfo of the answer; the case counts as
 * downloaded when its resource is already on the device.
 */
public class CaseInfoQueryTask implements TaskChain.Task<String[], CaseInfo> {

    // path not in the tree: guessed from the names CaseInfoQueryTask / ContentPlatformImpl ("caseId 案例信息加载"); the host
    // too (from MapDuMix): set queryUrl to the real or a local server before loading
    public static String queryUrl = "https://dumix.baidu.com/api/case/query";

    private final Context context;
    private final AppInfo2 appInfo;

    public CaseInfoQueryTask(Context context, AppInfo2 appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public CaseInfo run(String[] input) throws Exception {
        Object[] sign = DeviceInfo2.signDefault();
        Uri.Builder url = Uri.parse(queryUrl).buildUpon()
                .appendQueryParameter("appId", appInfo != null ? appInfo.appId : DeviceInfo2.getAppId())
                .appendQueryParameter("caseId", input[0])
                .appendQueryParameter("userId", String.valueOf(DeviceConfig.getUserId()))
                .appendQueryParameter("sign", String.valueOf(sign[0]))
                .appendQueryParameter("timestamp", String.valueOf(sign[1]));
        if (input.length > 1 && input[1] != null) {
            url.appendQueryParameter("version", input[1]);
        }
        HttpClientImpl client = new HttpClientImpl();
        String body;
        try {
            IHttpRequest request = client.createRequest();
            request.setUrl(url.build().toString());
            body = request.execute();
        } finally {
            client.release();
        }
        // answer fields not in the tree: guessed from CaseInfo's field names
        JSONObject answer = new JSONObject(body);
        if (answer.optInt("code", -1) != 0) {
            throw new IOException("case query failed: " + answer.optInt("code", -1) + " " + answer.optString("msg"));
        }
        JSONObject data = answer.getJSONObject("data");
        CaseInfo info = new CaseInfo();
        info.caseId = data.optString("caseId", input[0]);
        info.version = data.optInt("version");
        info.caseName = data.optString("caseName");
        info.author = data.optString("author");
        info.description = data.optString("description");
        info.coverUrl = data.optString("coverUrl");
        info.thumbnail = data.optString("thumbnail");
        info.url = data.optString("url");
        info.hasMarker = data.optBoolean("hasMarker");
        info.hasMap = data.optBoolean("hasMap");
        JSONArray files = data.optJSONArray("files");
        if (files != null) {
            info.files = new String[files.length()];
            for (int i = 0; i < files.length(); i++) {
                info.files[i] = files.getString(i);
            }
        }
        info.downloaded = CaseLoader.resourceFile(context, info).exists();
        return info;
    }
}
