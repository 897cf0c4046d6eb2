/*
 * Draws the top pull-to-refresh indicator: a lion head that turns with the pull distance, an image
 * or text hint, and a mouth image that switches while refreshing. The base constructor inflates
 * the layout first, so initViews can look up its children. Pull progress arrives through onPull.
 * State changes from the base dispatch land in onReset, onPullToRefresh, onReleaseToRefresh and
 * onRefreshing, which swap hint strings and start or clear the spin.
 */
package com.mivaro.mobile.microshop.home.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

public class HeaderLoadingLayout extends LoadingLayout {
    private RotateAnimation rotateAnimation;
    private boolean refreshing;
    private LinearLayout headerRoot;
    private TextView hintText;
    private ImageView lionHead;
    private ImageView lionOpen;
    private ImageView pullImage;
    /**
     * Chooses whether the image hint or the text hint is shown. The boolean constructor sets it
     * after the base constructor has already inflated the views.
     */
    private boolean imageMode = false;

    public HeaderLoadingLayout(Context context, boolean imageMode) {
        super(context);
        this.imageMode = imageMode;
        initViews();
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        headerRoot = (LinearLayout) findViewById(R.id.pull_to_refresh_header_root);
        lionHead = (ImageView) findViewById(R.id.lion_head);
        lionOpen = (ImageView) findViewById(R.id.lion_open);
        // One sweep from 720 to 0 degrees about the head's centre every 3 seconds at constant
        // speed, restarting without end until onReset clears it.
        rotateAnimation = new RotateAnimation(720, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        hintText = (TextView) findViewById(R.id.lion_header_hint_text_view);
        pullImage = (ImageView) findViewById(R.id.iv_pull_refresh_img);
        if (imageMode) {
            pullImage.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
        } else {
            pullImage.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        }
        // Puts the hint, mouth image and head into the idle look before any state has been set.
        onReset();
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return View.inflate(context, R.layout.layout_header_lion, null);
    }

    @Override
    public int getLoadingHeight() {
        if (headerRoot != null) {
            return headerRoot.getHeight();
        }

        // Falls back to 60 dp when no root view was found, e.g. 120 px at density 2.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }


    public int getHeaderHeight() {
        return headerRoot != null ? headerRoot.getHeight() : 0;
    }


    @Override
    protected void onStateChanged(LoadingState state, LoadingState oldState) {
        super.onStateChanged(state, oldState);
    }

    @Override
    protected void onReset() {
        hintText.setText(R.string.cpt_ptr_header_hint_normal);
        lionOpen.setImageResource(R.drawable.cpt_ptr_lion_open);
        lionHead.clearAnimation();
        refreshing = false;
    }

    @Override
    protected void onReleaseToRefresh() {
        hintText.setText(R.string.cpt_ptr_header_hint_ready);
    }

    @Override
    protected void onPullToRefresh() {
        hintText.setText(R.string.cpt_ptr_header_hint_normal);
    }

    @Override
    protected void onRefreshing() {
        lionHead.startAnimation(rotateAnimation);
        lionOpen.setImageResource(R.drawable.cpt_ptr_lion_close);
        hintText.setText(R.string.cpt_ptr_header_hint_loading);
        refreshing = true;
    }

    @Override
    public void onPull(float scale) {
        // While refreshing, the running animation owns the head, so finger movement must not
        // overwrite its rotation.
        if (refreshing) {
            return;
        }
        // Gives two full turns per header height: a pull of half the header gives scale 0.5 and
        // 360 degrees.
        float angle = scale * 720;
        lionHead.setRotation(angle);
    }
}
