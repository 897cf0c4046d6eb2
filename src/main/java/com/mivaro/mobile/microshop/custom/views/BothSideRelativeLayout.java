/*
 * Builds a row of two TextViews created in code, both vertically centered: one at the left and one
 * pinned to the parent's right edge, with an icon after its text. The constructor reads the
 * styleable attributes once, falls back to fixed sizes, colors and an arrow icon for anything
 * unset, and pads every side by 10dp. After construction, setRightText and setRightIcon change
 * only the right-hand view.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.microshop.R;

/**
 * 两端固定控件布局,靠左展示配置的文字,靠右展示配置的文字和图片
 *
 */

public class BothSideRelativeLayout extends RelativeLayout {
    private TextView leftTextView;
    private TextView rightTextView;

    public BothSideRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BothSideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the constructor, so both public setters find rightTextView already created; the
     * left view is child 0 and the right view is child 1.
     */
    private void initViews(Context context, AttributeSet attrs, int defStyle) {
        leftTextView = new TextView(context);
        leftTextView.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams leftLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(leftTextView, 0, leftLp);

        LayoutParams centerLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerLp.addRule(RelativeLayout.CENTER_VERTICAL);
        centerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(rightTextView, 1, centerLp);

        int defaultPadding = getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
        setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);

        // Values are read by raw index into the BothSideRelativeLayout styleable array, so
        // reordering the attributes there changes which value each index returns.
        TypedArray arrays = context.obtainStyledAttributes(attrs, R.styleable.BothSideRelativeLayout, defStyle, 0);
        // -1 is the "not set" marker: a configured size is applied in pixels as given, otherwise
        // the text falls back to 15sp.
        int leftTxtSize = arrays.getDimensionPixelSize(6, -1);
        if (-1 != leftTxtSize) {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTxtSize);
        } else {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);//默认15
        }
        int leftTxtColor = arrays.getColor(2
                , getResources().getColor(R.color.color_333333));//默认333333
        leftTextView.setTextColor(leftTxtColor);
        String leftTxt = arrays.getString(1);
        leftTextView.setText(leftTxt);

        // Same rule as the left size: a configured size is applied in pixels, and -1 means unset
        // and gives 11sp.
        int rightTxtSize = arrays.getDimensionPixelSize(5, -1);
        if (-1 != rightTxtSize) {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTxtSize);
        } else {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);//默认11
        }
        int rightTxtColor = arrays.getColor(4
                , getResources().getColor(R.color.color_666666));//默认666666
        rightTextView.setTextColor(rightTxtColor);
        String centerTxt = arrays.getString(3);
        rightTextView.setText(centerTxt);

        // With no configured drawable the built-in arrow is used, so the right view shows an icon
        // unless setRightIcon later replaces it.
        Drawable rightIcon = arrays.getDrawable(0);
        if (null == rightIcon) {
            rightIcon = getResources().getDrawable(R.mipmap.icon_right_narrows);
        }
        // On API 17 and later the icon goes in the end slot, which follows layout direction; older
        // versions place it on the right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rightTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
        } else {
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
        }
        rightTextView.setCompoundDrawablePadding(getResources().
                getDimensionPixelSize(R.dimen.android_public_space_5dp));
        // Recycling has to come after the last read from the array.
        arrays.recycle();
    }

    public void setRightText(CharSequence rightStr) {
        if (null != rightTextView) {
            rightTextView.setText(rightStr);
        }
    }

    /**
     * Loads the drawable through the view's own context and replaces all four compound drawables,
     * leaving only the end or right one set.
     */
    public void setRightIcon(int resId) {
        if (null == rightTextView) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rightTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null
                    , null, ActivityCompat.getDrawable(getContext(), resId), null);
        } else {
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(null
                    , null, ActivityCompat.getDrawable(getContext(), resId), null);
        }
    }
}
