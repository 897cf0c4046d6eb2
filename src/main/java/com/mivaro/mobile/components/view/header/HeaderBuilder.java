package com.mivaro.mobile.components.view.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a page's header bar: a background picture, the back action on the left, the title in
 * the middle and the action views on the right, added in order.
 */
public class HeaderBuilder {

    private final FrameLayout headerView;
    private final ImageView background;
    private final ImageView backAction;
    private final TextView title;
    private final LinearLayout actions;

    public HeaderBuilder(Context context) {
        headerView = new FrameLayout(context);

        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        background.setVisibility(View.GONE);
        headerView.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        backAction = new ImageView(context);
        backAction.setId(com.mivaro.mobile.components.R.id.cpt_iv_back);
        backAction.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backAction.setPadding(padding, 0, padding, 0);
        headerView.addView(backAction, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        headerView.addView(title, titleParams);

        actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        actions.setPadding(0, 0, padding, 0);
        headerView.addView(actions, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderBackgroundColor(int color) {
        headerView.setBackgroundColor(color);
    }

    public void setHeaderBackgroundResource(int resId) {
        headerView.setBackgroundResource(resId);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        background.setImageBitmap(bitmap);
        background.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
    }

    public void setBackActionBitmap(Bitmap bitmap) {
        backAction.setImageBitmap(bitmap);
    }

    public void setBackActionDrawable(Drawable drawable) {
        backAction.setImageDrawable(drawable);
    }

    public void setBackActionImageResource(int resId) {
        backAction.setImageResource(resId);
    }

    public void setBackActionListener(View.OnClickListener listener) {
        backAction.setOnClickListener(listener);
    }

    public void setBackActionVisibility(int visibility) {
        backAction.setVisibility(visibility);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitleTextStyle(int textStyle) {
        title.setTypeface(Typeface.defaultFromStyle(textStyle));
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    /**
     * @param textSize in sp
     */
    public void setTitleTextSize(int textSize) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
    }

    public void setTitleBackground(int resId) {
        title.setBackgroundResource(resId);
    }

    public void setTitleBackground(Drawable drawable) {
        title.setBackground(drawable);
    }

    /**
     * Adds an action view at the right end, after those added before.
     */
    public void addActionView(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            actions.addView(view, params);
        } else {
            actions.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Adds an icon action at the right end; returns its view.
     */
    public ImageView addIconAction(int iconResId, View.OnClickListener listener) {
        ImageView icon = new ImageView(headerView.getContext());
        icon.setImageResource(iconResId);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                headerView.getResources().getDisplayMetrics());
        icon.setPadding(padding, 0, padding, 0);
        icon.setOnClickListener(listener);
        actions.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return icon;
    }
}
