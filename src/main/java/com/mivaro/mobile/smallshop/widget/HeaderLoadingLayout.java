/*
 * Pull-to-refresh header showing a lion image that turns as the user pulls and spins continuously
 * while refreshing, with a hint text that switches between normal, ready and loading prompts. The
 * base class drives it through onPull, onPullToRefresh, onReleaseToRefresh, onRefreshing,
 * onPrepareReset and onReset. The refreshing flag is set by onRefreshing and cleared by onReset,
 * and it stops onPull from overwriting the rotation while the spin animation runs. A constructor
 * flag can swap the hint text for a separate pull image.
 */
package com.mivaro.mobile.smallshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.view.pading.ILoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.smallshop.R;

public class HeaderLoadingLayout extends LoadingLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout headerRoot;
    private TextView hintTextView;
    private ImageView lionHead;
    private ImageView lionOpen;
    /**
     * True from onRefreshing until onReset, and checked in onPull.
     */
    private boolean refreshing;
    private RotateAnimation rotateAnimation;
    private boolean showPullImage = false;

    /**
     * The flag is stored before initViews so the image-or-text choice there sees it. The
     * AttributeSet constructor leaves it false and shows the hint text.
     */
    public HeaderLoadingLayout(Context context, boolean showPullImage) {
        super(context);
        this.showPullImage = showPullImage;
        initViews();
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Looks children up by id, so the view from createLoadingView must already be inside this
     * layout when the constructor body runs. Ends with onReset to put the text and image in their
     * idle state.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22155, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.headerRoot = (LinearLayout) findViewById(R.id.pull_to_refresh_header_root);
        this.lionHead = (ImageView) findViewById(R.id.lion_head);
        this.lionOpen = (ImageView) findViewById(R.id.lion_open);
        // Turns from 720 to 0 degrees around the image centre, which is two full reverse turns per
        // 3000 ms cycle at constant speed, repeating until the animation is cleared.
        this.rotateAnimation = new RotateAnimation(720.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        this.rotateAnimation.setFillAfter(true);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.rotateAnimation.setDuration(3000L);
        this.rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        this.rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        this.hintTextView = (TextView) findViewById(R.id.lion_header_hint_text_view);
        ImageView ivPullRefreshImage = (ImageView) findViewById(R.id.iv_pull_refresh_img);
        if (this.showPullImage) {
            ivPullRefreshImage.setVisibility(View.VISIBLE);
            this.hintTextView.setVisibility(View.GONE);
        } else {
            ivPullRefreshImage.setVisibility(View.GONE);
            this.hintTextView.setVisibility(View.VISIBLE);
        }
        onReset();
    }

    @Override // com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout
    public View createLoadingView(Context context, AttributeSet attrs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 22156, new Class[]{Context.class, AttributeSet.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return View.inflate(context, R.layout.layout_header_lion, null);
    }

    @Override
    public int getContentHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22157, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (this.headerRoot != null) {
            return this.headerRoot.getHeight();
        }
        // Falls back to 60 dp when the root is not found, converted to pixels, so at density 3.0
        // this is 180 px. A found root that has not been laid out yet reports 0.
        return (int) (getResources().getDisplayMetrics().density * 60.0f);
    }

    public int getHeaderHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22158, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Unlike getContentHeight, this has no dp fallback and returns 0 when the root is missing.
        return this.headerRoot != null ? this.headerRoot.getHeight() : 0;
    }

    @Override
    public void onPrepareReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22159, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops the spin started by onRefreshing. The rotation set in onPull is a view property
        // and is left as it is.
        this.lionHead.clearAnimation();
    }

    @Override
    public void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        if (PatchProxy.proxy(new Object[]{curState, oldState}, this, changeQuickRedirect, false, 22160, new Class[]{ILoadingLayout.State.class, ILoadingLayout.State.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStateChanged(curState, oldState);
    }

    @Override
    public void onReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns the header to the idle prompt and open-lion image, and clears refreshing so
        // pulls rotate the image again.
        this.hintTextView.setText(R.string.cpt_ptr_header_hint_normal);
        this.lionOpen.setImageResource(R.drawable.cpt_ptr_lion_open);
        this.refreshing = false;
    }

    @Override
    public void onReleaseToRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.hintTextView.setText(R.string.cpt_ptr_header_hint_ready);
    }

    @Override
    public void onPullToRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22163, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.hintTextView.setText(R.string.cpt_ptr_header_hint_normal);
    }

    @Override
    public void onRefreshing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The spin combines with whatever static rotation the last pull left on the image.
        this.lionHead.startAnimation(this.rotateAnimation);
        this.lionOpen.setImageResource(R.drawable.cpt_ptr_lion_close);
        this.hintTextView.setText(R.string.cpt_ptr_header_hint_loading);
        this.refreshing = true;
    }

    @Override
    public void onPull(float scaleOfLayout) {
        if (PatchProxy.proxy(new Object[]{new Float(scaleOfLayout)}, this, changeQuickRedirect, false, 22165, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // While refreshing, the spin animation owns the image, so pulling must not change its
        // rotation. Otherwise rotation follows the pull: scale 0.5 gives 360 degrees and scale 1.0
        // gives 720.
        if (!this.refreshing) {
            this.lionHead.setRotation(720.0f * scaleOfLayout);
        }
    }
}
