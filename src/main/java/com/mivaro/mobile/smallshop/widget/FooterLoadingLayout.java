/*
 * Footer for a load-more area that supplies its own inflated footer view to the LoadingLayout base
 * class and otherwise keeps the base behaviour, passing pull and state changes straight to super.
 * Each override first lets PatchProxy substitute a patched implementation.
 */
package com.mivaro.mobile.smallshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.view.pading.ILoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.smallshop.R;

public class FooterLoadingLayout extends LoadingLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FooterLoadingLayout(Context context) {
        super(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout
    public View createLoadingView(Context context, AttributeSet attrs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 22151, new Class[]{Context.class, AttributeSet.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Inflated with no parent, so the returned view is not yet attached to any container.
        return View.inflate(context, R.layout.ss_layout_load_more_footer, null);
    }

    @Override
    public void onPull(float scaleOfLayout) {
        if (PatchProxy.proxy(new Object[]{new Float(scaleOfLayout)}, this, changeQuickRedirect, false, 22152, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onPull(scaleOfLayout);
    }

    @Override
    public void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        if (PatchProxy.proxy(new Object[]{curState, oldState}, this, changeQuickRedirect, false, 22153, new Class[]{ILoadingLayout.State.class, ILoadingLayout.State.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStateChanged(curState, oldState);
    }

    @Override
    public int getContentHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22154, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Reports this layout's own laid-out height, which is 0 until it has gone through layout.
        return getHeight();
    }
}
