package com.mivaro.mobile.ucwv.ui.title;

/**
 * 网页的分享内容：分享方式（appType）、标题、内容、朋友圈标题、链接与图片
 */
public class ShareInfo {

    public String appType;
    public String title;
    public String context;
    public String wxCircleTitle;
    public String shareurl;
    public String shareimg;
}
