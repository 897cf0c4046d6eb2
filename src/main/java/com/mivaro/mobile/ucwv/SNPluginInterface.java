package com.mivaro.mobile.ucwv;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网页插件与承载页面（标题栏、进度、菜单、关闭）之间的接口，由承载网页的页面实现
 */
public interface SNPluginInterface {

    String getPageTitle();

    void showTitle(String title);

    void showTitleFromJsonStr(JSONObject json);

    void setShareInfoStr(String json);

    void callCustomBlock(String json);

    void finishSelf();

    /**
     * @return true 页面自己处理了返回键
     */
    boolean onWebviewBackKeyPressed();

    /**
     * @return true 页面内的外部链接在新页面中打开，不关闭当前页面
     */
    boolean isNotClose();

    boolean isShortCut();

    void showLoadingProgress();

    void hideLoadingProgress();

    void setLoadingProgress(int progress);

    void setIsShotCut(boolean isShort);

    void setSmarketFlag(boolean status);

    void enablePullRefresh(boolean enable);

    void enableTitleShow(boolean show);

    void setMenuButtonList(JSONArray jsonArray);

    void setSATitle(String title);
}
