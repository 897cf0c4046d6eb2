/*
 * LinearLayout that inflates sheet_pay_loading_view once in its constructor and adds it as its
 * only child. It has no further behavior.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.mobile.paysdk.pay.R;

/**
 * SDK层容器Loading状态加载界面
 */
public class SheetPayLoadingView extends LinearLayout {

    private LayoutInflater inflater;
    /**
     * 容器视图
     */
    private View rootView;

    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.sheet_pay_loading_view, null);
        addView(rootView);
    }

    public SheetPayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

}
