package com.mivaro.mobile.ucwv.ui.title;

import org.json.JSONObject;

/**
 * 网页设置的标题样式：文字（字号、颜色）或图片，标题栏背景色与图标样式（1为浅色图标）
 */
public class TitleInfo {

    public String titleText;
    public int titleFontSize;
    public String titleFontColor;
    public String titleImg;
    public String titleImgAndroid;
    public String backgroundColor;
    public int iconStyle;

    public TitleInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        titleText = json.optString("titleText");
        titleFontSize = json.optInt("titleFontSize");
        titleFontColor = json.optString("titleFontColor");
        titleImg = json.optString("titleImg");
        titleImgAndroid = json.optString("titleImgAndroid");
        backgroundColor = json.optString("backgroundColor");
        iconStyle = json.optInt("iconStyle");
    }
}
