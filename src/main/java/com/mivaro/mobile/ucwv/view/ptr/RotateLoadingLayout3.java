/*
 * Pull-to-refresh header that inflates a layout holding a prompt text and an image, then drives
 * them from the base layout's state callbacks. The pull and release states swap the prompt text,
 * and the refreshing state starts the image's frame animation. createLoadingView must run before
 * any state callback, since it assigns the views and drawable they use.
 */
package com.mivaro.mobile.ucwv.view.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.ucwv.R;

public class RotateLoadingLayout3 extends LoadingLayout {

    ImageView ivYouth;
    TextView tvTip;
    AnimationDrawable animationDrawable;

    public RotateLoadingLayout3(Context context) {
        super(context);
    }

    public RotateLoadingLayout3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RotateLoadingLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        View header = LayoutInflater.from(context).inflate(R.layout.ucwv_pull_to_refresh_header4, null);
        tvTip = header.findViewById(R.id.pull_to_refresh_text);
        ivYouth = header.findViewById(R.id.youth_ref_img);
        // The image's drawable must be an AnimationDrawable or this cast throws
        // ClassCastException; it is kept so onRefreshing can start it without looking it up again.
        animationDrawable = (AnimationDrawable) ivYouth.getDrawable();
        return header;
    }

    @Override
    public int getContentHeight() {
        // The reported height comes from a dimension resource, converted to whole pixels for the
        // current screen density.
        return getResources().getDimensionPixelSize(R.dimen.ucwv_youth_loading_header_height);
    }

    @Override
    public void onPull(float scaleOfLayout) {
        super.onPull(scaleOfLayout);
    }

    @Override
    protected void onPrepareReset() {
        super.onPrepareReset();
    }

    @Override
    protected void onReset() {
        super.onReset();
        ivYouth.setVisibility(View.VISIBLE);
        ivYouth.clearAnimation();
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        tvTip.setText("下拉刷新");
    }

    @Override
    protected void onReleaseToRefresh() {
        super.onReleaseToRefresh();
        tvTip.setText("松开刷新");
    }

    @Override
    protected void onRefreshing() {
        super.onRefreshing();
        animationDrawable.start();
    }
}
