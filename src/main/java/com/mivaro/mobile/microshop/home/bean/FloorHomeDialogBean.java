/*
 * Parses the home-page popup config into a regular popup and a traffic-flow popup, each with a
 * picture and a link, plus start and end times. Times come from the first entry of the top-level
 * "tag" array. Pictures and links come from the first tag of "nodes" entries whose modelFullCode
 * is "tk_tczttp" (regular) or "tk_tcxftp" (flow). All reads use opt methods, so malformed or
 * missing entries are skipped and no exception is thrown.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页弹窗
 *
 */
public class FloorHomeDialogBean extends BaseBean {
    /**
     * 常规弹窗图
     */
    private String mainPicUrl;
    private String mainUrl;
    /**
     * 引流弹窗图
     */
    private String flowPicUrl;
    private String flowUrl;

    /**
     * Taken from elementName of the first top-level tag and kept as the raw string, with no
     * parsing into a time value.
     */
    private String startTime;
    /**
     * Taken from elementDesc of the same tag and kept unparsed as well.
     */
    private String endTime;

    public FloorHomeDialogBean(JSONObject data) {
        super();

        if (data == null) {
            return;
        }

        JSONArray array = data.optJSONArray("tag");
        if(array!=null&&array.length()>0){
            JSONObject object = array.optJSONObject(0);
            if(object!=null){
                if (!object.isNull("elementName")) {
                    startTime = object.optString("elementName");
                }
                if (!object.isNull("elementDesc")) {
                    endTime = object.optString("elementDesc");
                }
            }
        }

        // The time fields are read before this point, so a response with no nodes still keeps its
        // start and end times.
        JSONArray nodesArray = data.optJSONArray("nodes");
        if (nodesArray==null||nodesArray.length()==0) {
            return;
        }

        // Later matching nodes overwrite earlier ones, so when a code appears twice, the last node
        // of that code wins.
        for(int i=0;i<nodesArray.length();i++){
            JSONObject objectInArray = nodesArray.optJSONObject(i);
            if (objectInArray == null) {
                continue;
            }
            String type = objectInArray.optString("modelFullCode");
            if ("tk_tczttp".equals(type)) {
                JSONArray tagArray = objectInArray.optJSONArray("tag");
                if(tagArray==null||tagArray.length()<=0){
                    continue;
                }
                JSONObject tagObject = tagArray.optJSONObject(0);
                if(tagObject==null){
                    continue;
                }
                // Only picUrl goes through ImageUrlUtil.toImageUrl; the link is stored unchanged.
                if(!tagObject.isNull("picUrl")){
                    mainPicUrl = ImageUrlUtil.toImageUrl(tagObject.optString("picUrl"));
                }
                if(!tagObject.isNull("linkUrl")){
                    mainUrl = tagObject.optString("linkUrl");
                }
            } else if ("tk_tcxftp".equals(type)) {
                JSONArray tagArray = objectInArray.optJSONArray("tag");
                if(tagArray==null||tagArray.length()<=0){
                    continue;
                }
                JSONObject tagObject = tagArray.optJSONObject(0);
                if(tagObject==null){
                    continue;
                }
                if(!tagObject.isNull("picUrl")){
                    flowPicUrl = ImageUrlUtil.toImageUrl(tagObject.optString("picUrl"));
                }
                if(!tagObject.isNull("linkUrl")){
                    flowUrl = tagObject.optString("linkUrl");
                }
            }
        }
    }

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public String getFlowPicUrl() {
        return flowPicUrl;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getFlowUrl() {
        return flowUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
