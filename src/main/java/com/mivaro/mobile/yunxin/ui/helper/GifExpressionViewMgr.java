package com.mivaro.mobile.yunxin.ui.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mivaro.mobile.yunxin.ui.base.YXChatToolsView;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.view.textview.AtEditText;

import java.util.HashMap;

/**
 * 聊天输入栏下方的表情面板，以及表情码到表情图的表（供消息文字显示表情）。
 * 本应用没有打包表情图，表与面板为空。
 */
public class GifExpressionViewMgr {

    private final GridView mBottomBiaoQinLayout;
    private final HashMap<String, GifResourseEntity> mGifresMap = new HashMap<>();

    public GifExpressionViewMgr(Activity activity, YXChatToolsView toolsView, AtEditText editText) {
        mBottomBiaoQinLayout = new GridView(activity);
        mBottomBiaoQinLayout.setNumColumns(7);
        mBottomBiaoQinLayout.setVisibility(View.GONE);
        toolsView.addView(mBottomBiaoQinLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getBottomBiaoQinLayout() {
        return mBottomBiaoQinLayout;
    }

    public HashMap<String, GifResourseEntity> getGifresMap() {
        return mGifresMap;
    }

    public void showGifView() {
        mBottomBiaoQinLayout.setVisibility(View.VISIBLE);
    }

    public void hideGifView() {
        mBottomBiaoQinLayout.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return mBottomBiaoQinLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isGone() {
        return mBottomBiaoQinLayout.getVisibility() == View.GONE;
    }

    public void clear() {
        mGifresMap.clear();
    }
}
