/*
 * Custom title bar that inflates sheet_pay_titlebar at a fixed 50 dp height and holds a title, a
 * left icon and right-side text. Clicks on the left icon report 0 and clicks on the right text
 * report 1 to one listener. setContent hides the left icon when passed the value 1 and the right
 * text when passed 1001. setClickEnabled switches both views between clickable and not.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;

/**
 * SDK层自定义Title
 */
public class SheetPayTitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Title文字
     */
    private TextView titleView;
    /**
     * Title左侧图片
     */
    private ImageView leftIcon;
    /**
     * Title右侧文字
     */
    private TextView rightText;

    /**
     * 容器View
     */
    private View rootView;

    public interface TitleBarInterface {
        /**
         * TitleBar按钮点击事件回调接口
         *
         * @param buttonID 点击按钮标识
         */
        void onTitleBarClick(int buttonID);
    }

    private TitleBarInterface listener;

    private void init(Context context) {
        rootView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sheet_pay_titlebar, null);
        // The 50 dp height is turned into pixels, so the bar keeps the same physical height on any
        // screen density, with full width.
        addView(rootView, LayoutParams.MATCH_PARENT, PayResourceUtils.dpToPx(context, 50.0F));
        titleView = (TextView) rootView.findViewById(R.id.sheet_pay_title_tv);
        leftIcon = (ImageView) rootView.findViewById(R.id.sheet_pay_title_iv);
        rightText = (TextView) rootView.findViewById(R.id.sheet_pay_title_right);
        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * 背景设为透明
     */
    public void clearBackground() {
        if (rootView != null) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置右侧图片
     */
    public void setRightIcon(int id) {
        // The drawable goes on the left of an empty text. The right text view then acts as an icon
        // button and is made visible.
        Drawable drawable = getResources().getDrawable(id);
        rightText.setText("");
        rightText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        rightText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题栏文字、图片
     *
     * @param titleStringId 标题栏文字
     * @param leftIconResId 返回按钮图片资源，为1时隐藏
     * @param rightTextId   右侧相关提示文字，为1001时隐藏
     */
    public void setContent(int titleStringId, int leftIconResId, int rightTextId) {
        titleView.setText(titleStringId);
        // The value 1 hides the icon with INVISIBLE, so it keeps its space. Any other value is
        // used as a drawable resource.
        if (leftIconResId == 1) {
            leftIcon.setVisibility(View.INVISIBLE);
        } else {
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(leftIconResId);
        }
        // The value 1001 hides the right text with INVISIBLE. Otherwise rightTextId is used as a
        // string resource. For example, setContent(titleId, 1, 1001) shows only the title.
        if (rightTextId == 1001) {
            rightText.setVisibility(View.INVISIBLE);
        } else {
            rightText.setVisibility(VISIBLE);
            rightText.setText(rightTextId);
        }
    }

    public void setListener(TitleBarInterface listener) {
        this.listener = listener;
    }

    /**
     * 启用禁用标题栏左右按钮
     */
    public void setClickEnabled(boolean enable) {
        // Setting a click listener already made both views clickable. Setting false here stops
        // taps from reaching onClick until true is set again.
        if (enable) {
            leftIcon.setClickable(true);
            rightText.setClickable(true);
        } else {
            leftIcon.setClickable(false);
            rightText.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left icon and the right text give a callback, and only while a listener is set.
        int id = v.getId();
        if (id == R.id.sheet_pay_title_iv) {
            if (null != listener) {
                listener.onTitleBarClick(0);
            }

        } else if (id == R.id.sheet_pay_title_right) {
            if (null != listener) {
                listener.onTitleBarClick(1);
            }

        }
    }

    public SheetPayTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
