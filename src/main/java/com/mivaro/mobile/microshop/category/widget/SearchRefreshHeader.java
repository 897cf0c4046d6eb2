/*
 * Provides a pull-to-refresh header that shows an arrow icon beside a hint text on a light gray
 * background, at a fixed height taken from a dimension resource. The loading layout base class
 * drives it through state callbacks. Pulling rotates the arrow in proportion to the pull, and the
 * hint switches between normal, ready and loading texts. Refreshing swaps the pull rotation for an
 * endless spin, which reset cancels. The callbacks rely on the views and resources that
 * createLoadingView stores.
 */
package com.mivaro.mobile.microshop.category.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.microshop.R;

public class SearchRefreshHeader extends LoadingLayout {
    private Resources resources;
    private LinearLayout container;
    private TextView hintView;
    private ImageView arrowView;

    /**
     * Pivots on the view's own center (0.5 of its width and height), so the arrow spins in place.
     */
    private final RotateAnimation spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    public SearchRefreshHeader(Context context) {
        super(context);
        // The spin makes one full turn every 2000 ms and restarts forever, slowing toward the end
        // of each turn.
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setDuration(2000);
        spinAnimation.setInterpolator(new DecelerateInterpolator());
        spinAnimation.setFillAfter(false);
        setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);

        resources = context.getResources();

        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        hintView.setTextColor(resources.getColor(R.color.color_666666));
        hintView.setText(resources.getString(R.string.cpt_ptr_header_hint_normal));

        arrowView = new ImageView(context);
        arrowView.setImageDrawable(resources.getDrawable(R.drawable.icon_search_refresh));

        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(arrowView, 0, viewParams);
        container.addView(hintView, 1, viewParams);
        return container;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast assumes the loading view sits in a FrameLayout. Centering it at wrap-content
        // size keeps the icon and text together in the middle of the header.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        // The height ignores the parent's request and uses the same dimension that
        // getContentHeight reports.
        int height = resources.getDimensionPixelSize(R.dimen.android_public_space_42dp);
        setMeasuredDimension(width, height);
    }

    @Override
    public int getContentHeight() {
        return resources.getDimensionPixelSize(R.dimen.android_public_space_42dp);
    }

    @Override
    public void onPull(float scale) {
        super.onPull(scale);
        // The arrow turns with the pull fraction: 180 degrees at scale 0.5 and a full turn at
        // scale 1.
        arrowView.animate().rotation(360 * scale).start();
    }

    @Override
    protected void onPrepareReset() {
        super.onPrepareReset();
        // Stops the endless spin only if it has started, before the base class resets the header.
        if (spinAnimation != null && spinAnimation.hasStarted()) {
            spinAnimation.cancel();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        hintView.setText(R.string.cpt_ptr_header_hint_normal);
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        hintView.setText(R.string.cpt_ptr_header_hint_normal);
    }

    @Override
    protected void onReleaseToRefresh() {
        super.onReleaseToRefresh();
        hintView.setText(R.string.cpt_ptr_header_hint_ready);
    }

    @Override
    protected void onRefreshing() {
        super.onRefreshing();
        // The pull rotation is cancelled first, so the property animation and the spin do not both
        // drive the arrow.
        arrowView.animate().cancel();
        arrowView.setAnimation(spinAnimation);
        spinAnimation.startNow();
        hintView.setText(R.string.cpt_ptr_header_hint_loading);
    }

    @Override
    protected void onNoMoreData() {
        super.onNoMoreData();
    }
}
