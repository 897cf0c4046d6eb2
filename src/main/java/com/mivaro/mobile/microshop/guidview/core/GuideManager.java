/*
 * Detaches a guide overlay and, where the overlay was wrapped, puts the wrapped view back in its
 * old place.
 */
package com.mivaro.mobile.microshop.guidview.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.mobile.microshop.guidview.listener.OnGuideChangedListener;

/**
 * 管理GuideLayout的移除
 */

public class GuideManager {

    private GuideLayout guideLayout;
    private OnGuideChangedListener listener;
    //插入索引
    private int insertIndex;
    private boolean shown;


    /**
     * 移除引导层
     */
    public void removeGuideLayout() {
        if (guideLayout != null && guideLayout.getParent() != null) {
            // 引导层的父布局
            ViewGroup parent = (ViewGroup) guideLayout.getParent();
            parent.removeView(guideLayout);

            //进行还原
            if (!(parent instanceof FrameLayout)) {
                ViewGroup group = (ViewGroup) parent.getParent();
                //获取保存view
                View view = parent.getChildAt(0);
                parent.removeAllViews();

                if (view!=null){
                    group.removeView(parent);
                    //添加到指定的位置
                    if (insertIndex>=0){
                        group.addView(view,insertIndex,parent.getLayoutParams());
                    }else{
                        group.addView(view,parent.getLayoutParams());
                    }
                }
            }


            if (listener != null) {
                listener.onGuideChanged(this);
            }
            // Clearing the reference makes a second call do nothing except reset shown.
            guideLayout = null;
        }

        shown = false;
    }
}
