/*
 * An empty-state view stacking an icon, a title and a subtitle vertically and centred, all created
 * in code and styled from the CommonEmptyView XML attributes with fallbacks; afterwards only the
 * title text can be changed.
 */
package com.mivaro.mobile.microshop.category.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.microshop.R;

public class CommonEmptyView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;

    public CommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout(context, attrs);
    }

    private void setupLayout(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        subtitleView = new TextView(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(iconView, layoutParams);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
        addView(titleView, layoutParams);
        // The subtitle gets its own params, with a 5dp top margin.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp);
        addView(subtitleView, layoutParams);

        // Attributes are read by raw index, so these numbers must follow the order of
        // R.styleable.CommonEmptyView.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView, 0, 0);
        Drawable icon = typedArray.getDrawable(3);
        // With no icon attribute the default empty image is shown.
        if (icon == null) {
            icon = ActivityCompat.getDrawable(context, R.mipmap.dlres_empty_all);
        }
        iconView.setImageDrawable(icon);
        int titleColor = typedArray.getColor(0, ActivityCompat.getColor(context, R.color.color_444444));
        titleView.setTextColor(titleColor);
        // 0 means unset and gives 14sp; otherwise the value is already in pixels, so it is applied
        // as px. For example 16sp at density 3 arrives as 48 and is set as 48px.
        int titleSize = typedArray.getDimensionPixelSize(1, 0);
        if (titleSize == 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        // getString returns null when the attribute is absent, leaving the title empty.
        String title = typedArray.getString(2);
        titleView.setText(title);
        int subTitleColor = typedArray.getColor(5, ActivityCompat.getColor(context, R.color.color_999999));
        subtitleView.setTextColor(subTitleColor);
        int subTitleSize = typedArray.getDimensionPixelSize(6, 0);
        if (subTitleSize == 0) {
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize);
        }
        String subTitle = typedArray.getString(4);
        subtitleView.setText(subTitle);

        // The TypedArray is returned to the pool once every value has been copied out.
        typedArray.recycle();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Resolves the resource to text and goes through setTitleText.
     */
    public void setTitleRes(int stringRes) {
        setTitleText(getContext().getString(stringRes));
    }

}
