/*
 * Builds the red-packet page template from a page-model JSON object by walking its "data" array
 * and sorting each model by the prefix of its full code from AppTools.getModelFullCode. Most
 * prefixes fill one field from the first tag of the model, with image addresses passed through
 * AppTools.toImageUrl. "tkRL" instead appends each tag's element name to textElements, and "tkLK"
 * maps each tag's element name to its description in linkMap. Fields whose model is absent stay
 * null, and the getters return the collections themselves.
 */
package com.mivaro.mobile.microshop.redpacket.model;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.AppTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc： 红包模板
 */

public class RedPacketTemplate {
    /**
     * 红包展示图片
     */
    private String picUrl;
    /**
     * 拆红包成功后的红包信息
     */
    private String posUrl;
    /**
     * 元素名称列表
     */
    private List<String> textElements = new ArrayList<>();

    /**
     * 拆红包成功的背景色
     */
    private String bgColor;
    /**
     * 拆红包拆分背景图
     */
    private String bgPicUrl;
    /**
     * 福字效果
     */
    private String fxUrl;
    /**
     * 拆红包锦鲤等
     */
    private String jsUrl;
    /**
     * 拆红包礼物
     */
    private String lwUrl;
    /**
     * 成功红包最大金额
     */
    private String pshUrl;
    /**
     * 红包最小金额
     */
    private String mshUrl;
    /**
     * 文本内容
     */
    private String waName;
    /**
     * Element name of the first tag of a "tkLdy" model.
     */
    private String ldyName;
    /**
     * Element name of the first tag of a "tkPcode" model.
     */
    private String pcodeName;


    /**
     * Element name to element description, taken from "tkLK" models; a repeated name keeps its
     * first position in iteration order but takes the last description.
     */
    private Map<String,String> linkMap = new LinkedHashMap<>();

    /**
     * The prefixes are checked in order and the first match wins; none of them is a prefix of
     * another, so each model sets at most one group of fields. A JSONException, for example a
     * missing "data" key or an entry that is not an object, is logged and stops parsing, keeping
     * the fields that were already set.
     */
    public RedPacketTemplate(JSONObject jsonObject){
        if(jsonObject == null){
            return;
        }
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null) {
                return;
            }
            // A later model with the same prefix overwrites the single-value fields, so the last
            // such model in the array wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                // 遍历获取页面所有元素
                JSONObject modelInfo = jsonArray.getJSONObject(i);
                if (null == modelInfo) {
                    continue;
                }
                // Only the first tag of a single-image model is read.
                if(AppTools.getModelFullCode(modelInfo).startsWith("tkpic")) {
                    // 红包展示图片
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    // optJSONObject is checked first so that an empty tag array, or one whose
                    // first entry is not an object, is skipped instead of throwing.
                    if (null != array && null != array.optJSONObject(0)) {
                        JSONObject obj = array.getJSONObject(0);
                        picUrl = AppTools.toImageUrl(obj.optString("picUrl"));
                    }
                } else if(AppTools.getModelFullCode(modelInfo).startsWith("tkRL")) {
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    // Text elements are appended in array order, and several "tkRL" models add up
                    // into one list.
                    if (null != array && array.length() != 0) {
                        for (int j = 0; j < array.length(); j++) {
                            textElements.add(array.getJSONObject(j).optString("elementName"));
                        }
                    }
                } else if(AppTools.getModelFullCode(modelInfo).startsWith("tkLK")) {
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    if (null != array && array.length() != 0) {
                        for (int j = 0; j < array.length(); j++) {
                            linkMap.put(array.getJSONObject(j).optString("elementName"),array.getJSONObject(j).optString("elementDesc"))   ;
                        }
                    }
                }else if(AppTools.getModelFullCode(modelInfo).startsWith("tkPos")) {
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    if (null != array && array.length() != 0) {
                        for (int j = 0; j < array.length(); j++) {
                            // Every pass reads index 0, so posUrl always comes from the first tag
                            // whatever the array length.
                            posUrl = AppTools.toImageUrl(array.getJSONObject(0).optString("picUrl"));
                        }
                    }
                }else if(AppTools.getModelFullCode(modelInfo).startsWith("tkBg")) {
                    // 拆红包背景色图片
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    if (null != array && null != array.optJSONObject(0)) {
                        JSONObject obj = array.getJSONObject(0);
                        bgPicUrl = AppTools.toImageUrl(obj.optString("picUrl"));
                        // The background image and color both come from the same first tag of the
                        // "tkBg" model.
                        bgColor = array.getJSONObject(0).optString("color");
                    }
                } else if(AppTools.getModelFullCode(modelInfo).startsWith("tkFx")) {
                    // 福字
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    if (null != array && null != array.optJSONObject(0)) {
                        JSONObject obj = array.getJSONObject(0);
                        fxUrl = AppTools.toImageUrl(obj.optString("picUrl"));
                    }
                } else if(AppTools.getModelFullCode(modelInfo).startsWith("tkJs")) {
                    // 锦鲤
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    if (null != array && null != array.optJSONObject(0)) {
                        JSONObject obj = array.getJSONObject(0);
                        jsUrl = AppTools.toImageUrl(obj.optString("picUrl"));
                    }
                } else if(AppTools.getModelFullCode(modelInfo).startsWith("tkLw")) {
                    // 礼物
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    if (null != array && null != array.optJSONObject(0)) {
                        JSONObject obj = array.getJSONObject(0);
                        lwUrl = AppTools.toImageUrl(obj.optString("picUrl"));
                    }
                } else if(AppTools.getModelFullCode(modelInfo).startsWith("tkPsh")) {
                    // 最大金额
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    if (null != array && null != array.optJSONObject(0)) {
                        JSONObject obj = array.getJSONObject(0);
                        pshUrl = AppTools.toImageUrl(obj.optString("picUrl"));
                    }
                } else if(AppTools.getModelFullCode(modelInfo).startsWith("tkMsh")) {
                    // 最小金额
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    if (null != array && null != array.optJSONObject(0)) {
                        JSONObject obj = array.getJSONObject(0);
                        mshUrl = AppTools.toImageUrl(obj.optString("picUrl"));
                    }
                } else if(AppTools.getModelFullCode(modelInfo).startsWith("tkWa")) {
                    // 拆红包成功后，领在哪里文本
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    if (null != array && null != array.optJSONObject(0)) {
                        JSONObject obj = array.getJSONObject(0);
                        // This and the next two text fields keep the raw element name without any
                        // URL conversion.
                        waName = obj.optString("elementName");
                    }
                } else if(AppTools.getModelFullCode(modelInfo).startsWith("tkLdy")) {
                    // 拆红包成功后，alert金额内容
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    if (null != array && null != array.optJSONObject(0)) {
                        JSONObject obj = array.getJSONObject(0);
                        ldyName = obj.optString("elementName");
                    }
                } else if(AppTools.getModelFullCode(modelInfo).startsWith("tkPcode")) {
                    // pcode文本
                    JSONArray array = AppTools.getTagArray(modelInfo);
                    if (null != array && null != array.optJSONObject(0)) {
                        JSONObject obj = array.getJSONObject(0);
                        pcodeName = obj.optString("elementName");
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSON parsing errors are caught here; other runtime exceptions from the AppTools
            // calls still propagate to the caller.
            SuningLog.e("HomeCMSTask", e.toString());
        }
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPosUrl() {
        return posUrl;
    }

    public String getPshUrl() {
        return pshUrl;
    }

    public String getMshUrl() {
        return mshUrl;
    }

    /**
     * Returns the live list, so changes made by a caller are visible to every other holder of this
     * template.
     */
    public List<String> getTextElements() {
        return textElements;
    }

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getFxUrl() {
        return fxUrl;
    }

    public String getJsUrl() {
        return jsUrl;
    }

    public String getLwUrl(){
        return lwUrl;
    }

    /**
     * Returns the live map; callers that change it change the template's copy.
     */
    public Map<String, String> getLinkMap() {
        return linkMap;
    }

    public String getWaName() {
        return waName;
    }

    public String getLdyName() {
        return ldyName;
    }

    public String getPcodeName() {
        return pcodeName;
    }
}
