/*
 * Models one hot search word for display, built either from JSON in one of two field layouts or
 * from an AdWordBean ad. The array parser skips non-object entries, and the object parser picks
 * its keys by isFromCms. Colour starts as a resource colour resolved through the application
 * instance. A CMS entry may override it with a parsed colour string, and ad words get a fixed
 * colour.
 */
package com.mivaro.mobile.microshop.category.bean;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.base.task.bean.AdWordBean;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordModel implements Serializable {

    private static final long serialVersionUID = 4673416740677403212L;

    public String elementName;

    private static final int DEFAULT_COLOR = R.color.color_666666;

    public String elementType;
    public String linkUrl;// 链接地址
    public int id;
    public String apsClickUrl;
    public String pid;
    /**
     * This initializer resolves a resource through SuningApplication.getInstance() on every
     * construction, so the application instance must be available before any model is created.
     */
    private int color = ActivityCompat.getColor(SuningApplication.getInstance(), DEFAULT_COLOR);
    private boolean isAd2 = false;

    private String impressionId;

    /**
     * Returns null for a null array, and an empty list when no entry is a JSON object.
     */
    public static List<HotWordModel> parseHotWords(JSONArray rewards, boolean isFromCms) {
        if (rewards == null) {
            return null;
        }
        List<HotWordModel> hotWords = new ArrayList<HotWordModel>();
        for (int i = 0; i < rewards.length(); i++) {
            if (rewards.optJSONObject(i) != null) {
                hotWords.add(parseHotWords(rewards.optJSONObject(i),isFromCms));
            }
        }
        return hotWords;
    }

    /**
     * CMS layout reads elementName, linkUrl, elementDesc and color; the other layout reads adWord,
     * clickUrl and apsClickUrl; elementType and id are never set here.
     */
    public static HotWordModel parseHotWords(JSONObject object, boolean isFromCms) {
        HotWordModel model = new HotWordModel();
        if(isFromCms) {
            if (!object.isNull("elementName")) {
                model.setElementName(object.optString("elementName"));
            }
            if (!object.isNull("linkUrl")) {
                model.setLinkUrl(object.optString("linkUrl"));
            }
            if (!object.isNull("elementDesc")) {
                // The elementDesc value is stored as pid.
                model.setPid(object.optString("elementDesc"));
            }
            if(object.has("color")){
                String colorString = object.optString("color");
                if(!TextUtils.isEmpty(colorString)){
                    model.setColor(colorString);
                }
            }
        }else {
            if (!object.isNull("adWord")) {
                model.setElementName(object.optString("adWord"));
            }
            if (!object.isNull("clickUrl")) {
                model.setLinkUrl(object.optString("clickUrl"));
            }
            if (!object.isNull("apsClickUrl")) {
                model.setApsClickUrl(object.optString("apsClickUrl"));
            }
        }
        return model;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColor() {
        return color;
    }

    /**
     * An unparseable string makes Color.parseColor throw a RuntimeException, which is swallowed so
     * the default colour is kept; for example "#FF0000" is applied while "abc" falls back to the
     * default.
     */
    public void setColor(String strColor) {
        int color = ActivityCompat.getColor(SuningApplication.getInstance(), DEFAULT_COLOR);
        try{
            if (!TextUtils.isEmpty(strColor)) {
                color = Color.parseColor(strColor);
            } else {
                color = ActivityCompat.getColor(SuningApplication.getInstance(), DEFAULT_COLOR);
            }
        }catch (RuntimeException e){
        }
        this.color =color;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getApsClickUrl() {
        return apsClickUrl;
    }

    public void setApsClickUrl(String apsClickUrl) {
        this.apsClickUrl = apsClickUrl;
    }

    public boolean isAd2() {
        return isAd2;
    }

    public String getImpresssionId() {
        return impressionId;
    }

    /**
     * The only path that sets isAd2 and impressionId; bean must be non-null and the colour is
     * fixed.
     */
    public static HotWordModel transToThis(AdWordBean bean,String impressionId){
        HotWordModel model = new HotWordModel();
        model.isAd2 = true;
        model.elementName = bean.getAdWord();
        model.linkUrl = bean.getClickUrl();
        model.apsClickUrl = bean.getApsClickUrl();
        model.pid = bean.getPid();
        model.impressionId = impressionId;
        model.color = Color.parseColor("#FF0837");
        return model;
    }
}
