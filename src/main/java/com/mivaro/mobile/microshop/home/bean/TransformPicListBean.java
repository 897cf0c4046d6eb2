package com.mivaro.mobile.microshop.home.bean;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：图片批量转链结果，按识别出的原链接内容索引转链后的内容
 */
public class TransformPicListBean {
    /**
     * Created empty and never reassigned, so getCodeMap never returns null. An entry is kept only
     * when both its original content and its converted content are non-empty.
     */
    private HashMap<String, String> codeMap = new HashMap<>();

    public TransformPicListBean(JSONArray links) {
        if (links == null) {
            return;
        }
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.optJSONObject(i);
            if (link == null) {
                continue;
            }
            // 原链接内容（请求参数 content 中的一段）
            String content = link.optString("content");
            // 转链后的内容
            String customLinkContent = link.optString("customLinkContent");
            if (content.length() > 0 && customLinkContent.length() > 0) {
                codeMap.put(content, customLinkContent);
            }
        }
    }

    public HashMap<String, String> getCodeMap() {
        return codeMap;
    }
}
