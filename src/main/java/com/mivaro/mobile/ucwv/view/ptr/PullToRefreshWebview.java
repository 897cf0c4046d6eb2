/*
 * Wraps a BusyWebView in the base class's pull-down refresh. The base class gets the content
 * through createContentView and the header through createHeaderLoadingLayout. A refresh reloads
 * the page with reload(true), and the web view calls back through OnRefreshCompleteListener, which
 * ends the pull state with onPullRefreshCompleted. Only the top header is supported: there is no
 * footer, and load-on-pull-up is off. The static sHeaderType is read when the header is built, so
 * changing it only affects headers created afterwards.
 */
package com.mivaro.mobile.ucwv.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;
import com.mivaro.mobile.ucwv.ui.BusyWebView;

/**
 * 支持下拉刷新的WebView
 */
public class PullToRefreshWebview extends PullBaseView<BusyWebView> {

    protected BusyWebView mBusyWebView;

    private LoadingLayout mHeaderLayout;

    /** 刷新头的动画效果：狮子张嘴 **/
    public static final int REFRESH_HEADER_LION = 1;
    /** 刷新头的动画效果：Car：发车 **/
    public static final int REFRESH_HEADER_CAR = 2;
    /** 刷新头的动画效果：青少年 **/
    public static final int REFRESH_HEADER_YOUTH = 3;

    /**
     * 下拉刷新头的类型，默认为发车效果
     */
    public static int sHeaderType = REFRESH_HEADER_CAR;

    public PullToRefreshWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mBusyWebView is used in this constructor, so it must already have been assigned by
        // createContentView during the super call.
        setOnRefreshListener(new IPullAction.OnRefreshListener<BusyWebView>() {

            @Override
            public void onRefresh(BusyWebView refreshView) {
                mBusyWebView.reload(true);
            }
        });
        mBusyWebView.setOnRefreshCompleteListener(new PullToRefreshWebview.OnRefreshCompleteListener() {

            @Override
            public void onRefreshComplete() {
                onPullRefreshCompleted();

            }
        });
    }

    @Override
    protected BusyWebView createContentView(Context context, AttributeSet attrs) {
        mBusyWebView = new BusyWebView(context, attrs);
        return mBusyWebView;
    }

    @Override
    protected boolean isReadyForRefresh() {
        // A refresh may start only when the web view exists, has not been destroyed, and is
        // scrolled to the very top.
        if (mBusyWebView != null && !mBusyWebView.hasDestroyed()
                && mBusyWebView.getScrollY() == 0) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isReadyForLoad() {

        // Pull-up loading is always off, matching the null footer below.
        return false;
    }

    @Override
    public boolean isPullAutoLoadEnabled() {
        return false;
    }

    /**
     * The setting is ignored, so auto-load stays off.
     */
    @Override
    public void setPullAutoLoadEnabled(boolean enabled) {
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        // Lion gives RotateLoadingLayout2, youth gives RotateLoadingLayout3, and any other value,
        // including car, gives the car header.
        if (sHeaderType == REFRESH_HEADER_LION) {
            mHeaderLayout = new RotateLoadingLayout2(context);
        }
        else if (sHeaderType == REFRESH_HEADER_YOUTH) {
            mHeaderLayout = new RotateLoadingLayout3(context);
        }
        else {
            mHeaderLayout = new RotateLoadingLayout(context);
        }
        return mHeaderLayout;
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    protected int getRefreshTrigger() {
        // Returns 0 before the header has been created.
        if (mHeaderLayout == null) {
            // 头没有初始化
            return 0;
        }
        int trigger = 0;
        // Only headers that are RotateLoadingLayout or RotateLoadingLayout2 instances report a
        // trigger. Any other header yields 0.
        if (mHeaderLayout instanceof RotateLoadingLayout) {
            trigger = ((RotateLoadingLayout) mHeaderLayout).getRefreshTrigger();
        }
        else if (mHeaderLayout instanceof RotateLoadingLayout2) {
            trigger = ((RotateLoadingLayout2) mHeaderLayout).getRefreshTrigger();
        }

        return trigger;
    }
    
    /**
     * Registered on the BusyWebView in the constructor. Its one method ends the pull-refresh
     * state.
     */
    public interface OnRefreshCompleteListener<V extends View>{
        public void onRefreshComplete();
    }
}
