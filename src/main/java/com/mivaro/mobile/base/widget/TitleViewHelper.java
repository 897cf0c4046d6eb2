/*
 * Both methods hide the R.id.tv_title text and add the given view to the R.id.fl_title_container
 * FrameLayout. The root must hold both ids, and the container's layout params must be
 * RelativeLayout params or the cast fails. The center variant puts fixed side margins on the
 * container; the left variant moves them onto the added view. Both set the container height from
 * the same dimension resource.
 */
package com.mivaro.mobile.base.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.base.R;

/**
 * Replaces the text title in R.id.fl_title_container with a custom view, in the header rootView
 * given to the constructor.
 */
public final class TitleViewHelper {
    private Context context;
    private ViewGroup rootView;

    public TitleViewHelper(Context context, ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    /**
     * 设置中间标题栏内容,可以设置带icon的标题
     *
     * @param titleView 自定义标题view
     */
    public void setCenterTitleView(View titleView) {
        // A null view leaves the existing text title visible and unchanged.
        if (titleView == null) {
            return;
        }

        // findViewById here has no null check, so a root without tv_title throws at setVisibility.
        View mTitleTextView = rootView.findViewById(R.id.tv_title);
        mTitleTextView.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        FrameLayout titleViewGroup = rootView.findViewById(R.id.fl_title_container);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) titleViewGroup.getLayoutParams();
        int leftMargin = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp);
        int rightMargin = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_60dp);
        // Margins on the container narrow the title area for every child it holds.
        relativeLayoutParams.setMargins(leftMargin, 0, rightMargin, 0);
        int titleHeight = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp);
        relativeLayoutParams.height = titleHeight;
        titleViewGroup.setLayoutParams(relativeLayoutParams);
        // addView appends, so each call adds one more child to the container.
        titleViewGroup.addView(titleView, layoutParams);
    }

    /**
     * 设置中间标题居左栏内容,可以设置带icon的标题
     *
     * @param titleView 自定义标题view
     */
    public void setLeftTitleView(View titleView) {
        if (titleView == null) {
            return;
        }

        View mTitleTextView = rootView.findViewById(R.id.tv_title);
        mTitleTextView.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Here the margins belong to the added view, and the container's own margins are cleared
        // below.
        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_52dp);
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_12dp);
        FrameLayout titleViewGroup = rootView.findViewById(R.id.fl_title_container);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) titleViewGroup.getLayoutParams();
        relativeLayoutParams.setMargins(0, 0, 0, 0);
        int titleHeight = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp);
        relativeLayoutParams.height = titleHeight;
        titleViewGroup.setLayoutParams(relativeLayoutParams);
        titleViewGroup.addView(titleView, layoutParams);
    }
}
