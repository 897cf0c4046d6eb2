/*
 * Scans the "data" array of a team-page CMS response and picks out four modules by the code
 * ImageUrlUtil.getModelFullCode returns. "teamad" and "team_pic" give picture URLs run through
 * ImageUrlUtil.toImageUrl, "background" gives a color string and "introduce" gives a link URL kept
 * as is. Any field whose module is absent stays null.
 */
package com.mivaro.mobile.microshop.team.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamCms {
    private String teamPicUrl;
    private String backgroundColor;
    private String teamAdPicUrl;
    private String introduceLinkUrl;

    public TeamCms(JSONObject result) {
        if (result == null || !result.has("data")) {
            return;
        }
        try {
            JSONArray datas = result.getJSONArray("data");
            if (datas == null) {
                return;
            }
            // Every element is checked, so a code that appears twice leaves the value from the
            // later element.
            for (int i = 0; i < datas.length(); i++) {
                // A non-object element makes getJSONObject throw, so parsing stops there, modules
                // after it are not read and fields already set are kept.
                JSONObject item = datas.getJSONObject(i);
                if (item != null) {
                    String elementId = ImageUrlUtil.getModelFullCode(item);
                    if ("teamad".equals(elementId)) {
                        JSONArray arrays = ImageUrlUtil.getTagArray(item);
                        // Only the first tag entry is read.
                        if (arrays != null&&arrays.optJSONObject(0)!=null) {
                            // getJSONObject(0) cannot throw here because the check above found an
                            // object at index 0; an empty array or a non-object first entry skips
                            // the module.
                            teamAdPicUrl = ImageUrlUtil.toImageUrl(arrays.getJSONObject(0).optString("picUrl"));
                        }
                    }else if ("team_pic".equals(elementId)) {
                        JSONArray arrays = ImageUrlUtil.getTagArray(item);
                        if (arrays != null&&arrays.optJSONObject(0)!=null) {
                            teamPicUrl = ImageUrlUtil.toImageUrl(arrays.getJSONObject(0).optString("picUrl"));
                        }
                    }else if ("background".equals(elementId)) {
                        JSONArray arrays = ImageUrlUtil.getTagArray(item);
                        if (arrays != null&&arrays.optJSONObject(0)!=null) {
                            // The color and, below, the link are stored as text without
                            // conversion; optString yields "" when the entry lacks the key.
                            backgroundColor = arrays.getJSONObject(0).optString("color");
                        }
                    }else if ("introduce".equals(elementId)) {
                        JSONArray arrays = ImageUrlUtil.getTagArray(item);
                        if (arrays != null&&arrays.optJSONObject(0)!=null) {
                            introduceLinkUrl = arrays.getJSONObject(0).optString("linkUrl");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            SuningLog.e("TeamCMSBean", e.toString());
        }
    }

    public String getTeamAdPicUrl() {
        return teamAdPicUrl;
    }

    public String getTeamPicUrl() {
        return teamPicUrl;
    }

    public String getIntroduceLinkUrl() {
        return introduceLinkUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
