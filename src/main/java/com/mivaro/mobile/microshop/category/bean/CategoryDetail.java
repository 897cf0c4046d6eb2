/*
 * Holds one clickable sub-category item: its name, link target, text color and a selection flag.
 * The color starts as the color_666666 resource. setColor replaces it with a parsed color string
 * and falls back to that resource when the string is empty or cannot be parsed. getViewType
 * returns 1 so these rows can be told apart from titles and brands.
 */
package com.mivaro.mobile.microshop.category.bean;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.category.interf.MultipleEntity;

/**
 * 子分类：竖列部分
 * tag.elementName，tag.linkUrl，tag.color
 */
public class CategoryDetail implements MultipleEntity{
    /**
     * 点击后跳转url
     */
    private String linkUrl;
    /**
     * #666666
     */
    private int color = ActivityCompat.getColor(SuningApplication.getInstance(), R.color.color_666666);
    /**
     * 子分类项的名称
     */
    private String detail;
    /**
     * 埋点
     */
    private String buryingPoint;

    /**
     * Starts false, and in this code only setSelect changes it.
     */
    private boolean isSelect;

    public CategoryDetail(String detail){
        this.detail = detail;
    }
    public String getBuryingPoint() {
        return buryingPoint;
    }

    public void setBuryingPoint(String buryingPoint) {
        this.buryingPoint = buryingPoint;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Returns this so the call can be chained.
     */
    public CategoryDetail setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getColor() {
        return color;
    }

    public void setColor(String rgb) {
        // c is loaded with the default first, so if Color.parseColor throws, the empty catch
        // leaves the default in c rather than an unusable value.
        int c = ActivityCompat.getColor(SuningApplication.getInstance(), R.color.color_666666);
        try{
            // A non-empty string such as "#FF0000" is parsed. An empty string, which is also what
            // optString gives for a missing "color" key, yields the default.
            c = !TextUtils.isEmpty(rgb) ? Color.parseColor(rgb) :
                    ActivityCompat.getColor(SuningApplication.getInstance(), R.color.color_666666);
        }catch (RuntimeException e){
            // 颜色解析失败时使用默认颜色
        }
        this.color = c;
    }
}
