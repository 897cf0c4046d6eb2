package com.mivaro.mobile.epa.riskinfomodule.bean;

import com.mivaro.mobile.epa.NetworkKits.net.basic.SingleDecryptNetworkBean;
import com.mivaro.mobile.epa.kits.utils.GetJsonAttributeUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预检查
 */
public class PreCheckBean extends SingleDecryptNetworkBean {
    private boolean hasContent;
    private String[] contents;

    public PreCheckBean(JSONObject result, String key) {
        super(result, key);
        parseResult(getResult());
    }

    /**
     * Fields are set only when the response code is "0000". Any other code, or a null result,
     * leaves hasContent false and contents null.
     */
    private void parseResult(JSONObject result) {
        if (result == null) {
            return;
        }
        if ("0000".equals(mResponseCode)) {
            JSONArray jsonArray = GetJsonAttributeUtil.getJSONArray(result, "content");
            if (jsonArray == null || jsonArray.length() == 0) {
                hasContent = false;
            } else {
                LogUtils.i("PreCheckBean", "jsonArray:" + jsonArray.toString());
                int leng = jsonArray.length();
                contents = new String[leng];
                // optString turns non-string elements into their text, so contents holds exactly
                // one entry per array element.
                for (int i = 0; i < leng; i++) {
                    contents[i] = jsonArray.optString(i);
                }
                hasContent = true;
            }
        }
    }

    public boolean getHasContent() {
        return hasContent;
    }

    public String[] getContents() {
        return contents;
    }
}
