/*
 * Base for the recommendation sheet fragments: builds a shared frame with a title bar, a title
 * line and a content container, and places the subclass layout from getLayoutId inside that
 * container. onCreateView then calls initContentViews and setupContent in that order, so
 * subclasses find their views before they bind data.
 */
package com.mivaro.mobile.paysdk.pay.pdp.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

/**
 * pdp recommend fragment
 */
public abstract class SheetPayBaseFragment extends BaseSheetFragment {
    protected SheetPayTitleBar titleBar;
    protected View titleLine;
    protected FrameLayout contentLayout;//装载内容布局的容器
    protected View rootView;
    private String pageTag;
    private long lastTime = 0;
    protected BaseSheetFragment host;

    private void bindTitleBar(View parent) {
        titleBar = findView(parent, R.id.sheet_pay_pdp_titlebar);
        titleLine = findView(parent, R.id.titleLine);
        contentLayout = findView(parent, R.id.paysdk_pdp_sheet_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTag = "sdk2.0-支付-拼购促销";
        host = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is inflated without a parent. The subclass layout is added to contentLayout
        // before initContentViews runs, so lookups on the root view find both frame and content
        // views.
        View view = inflater.inflate(R.layout.sheet_pay_pdp_fragment, null);
        rootView = view;
        interceptClicks(view);
        bindTitleBar(view);
        //接着装载内容布局
        View childView = inflater.inflate(getLayoutId(), null);
        contentLayout.addView(childView);

        initContentViews(view);
        setupContent();
        return view;
    }

    protected abstract void setupContent();

    protected abstract void initContentViews(View view);

    public abstract int getLayoutId();

}
