/*
 * Builds a fixed-height title bar with a left back area (text or image, plus an exit icon), a
 * centre title, a right text or image button and an optional bottom divider. The three-argument
 * constructor reads styled attributes into fields, and initView inflates the layout, pushes those
 * fields into the child views and calls the draw methods. Each public setter updates the shared
 * state fields (show flags, types, texts, colours, sizes) and then calls the matching draw method,
 * which turns that state into visibility. Setters that take a listener return early on null, so
 * nothing changes unless a listener is given.
 */
package com.mivaro.mobile.epa.kits.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.R;
import com.mivaro.mobile.epa.kits.utils.FunctionUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.ResUtil;

/**
 * 标题控件
 *
 */
public class TitleBarView extends RelativeLayout {

    /** button类型：文字 */
    public static final int TYPE_TEXT = 1;
    /** button类型：图片 */
    public static final int TYPE_IMG = 2;

    /**
     * Colours are resolved colour ints and sizes are pixel values; initView and the setters apply
     * sizes with COMPLEX_UNIT_PX.
     */
    private int lContentTextColor, lContentTextSize,
            mContentTextColor, mContentTextSize,
            rContentTextColor, rContentTextSize,
            bgColor;
    /**
     * Show flags and types drive drawBack, dramExit, drawRight and drawLine; a type is 0,
     * TYPE_TEXT or TYPE_IMG.
     */
    private boolean showRight, showBack, showLine, showExit;
    private int  backType, rightType;
    private String lContentText, mContentText, rContentText;
    private Drawable rImgSrc ;

    /**
     * Child views found in initView; most methods below use them without null checks, so they rely
     * on initView having run in a constructor.
     */
    private View titleBar, rlBack, line;
    private ImageView ivBack, ivExit, ivRight;
    private TextView tvTitle, tvBack, tvRight;

    /**
     * Reads no attributes, so initView sees Java defaults: bgColor 0, texts null, every show flag
     * false and types 0, which leaves back, exit, right, title and bottom line hidden.
     */
    public TitleBarView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Delegates with defStyle 0, so the styled attributes are read by the three-argument
     * constructor.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KitTitleBar);

        // 设置bg颜色
        bgColor = ta.getColor(R.styleable.KitTitleBar_kit_bg,
                ResUtil.getColor(context, R.color.kits_title_bar_bg_color));

        // 设置左侧标题
        lContentText = ta.getString(R.styleable.KitTitleBar_kit_lContentText);
        // An empty or missing left text falls back to the kit string resource, unlike the middle
        // and right texts, which fall back to an empty string.
        if (TextUtils.isEmpty(lContentText)) {
            lContentText = ResUtil.getString(context, R.string.kits_title_bar_left_content);
        }

        // 设置左侧标题文字颜色
        lContentTextColor = ta.getColor(R.styleable.KitTitleBar_kit_lContentTextColor,
                ResUtil.getColor(context, R.color.kits_title_bar_left_content_color));

        // 设置左侧标题文字大小
        lContentTextSize = ta.getDimensionPixelSize(R.styleable.KitTitleBar_kit_lContentTextSize,
                ResUtil.getDimensionPixelSize(context, R.dimen.kits_title_bar_left_content_size));

        // 设置中间标题
        mContentText = ta.getString(R.styleable.KitTitleBar_kit_mContentText);
        // Empty middle text makes drawTitle hide the title view.
        if (TextUtils.isEmpty(mContentText)) {
            mContentText = "";
        }

        // 设置中间标题文字颜色
        mContentTextColor = ta.getColor(R.styleable.KitTitleBar_kit_mContentTextColor,
                ResUtil.getColor(context, R.color.kits_title_bar_content_color));

        // 设置中间标题文字大小
        mContentTextSize = ta.getDimensionPixelSize(R.styleable.KitTitleBar_kit_mContentTextSize,
                ResUtil.getDimensionPixelSize(context, R.dimen.kits_title_bar_content_size));

        // 设置右侧标题
        rContentText = ta.getString(R.styleable.KitTitleBar_kit_rContentText);
        if (TextUtils.isEmpty(rContentText)) {
            rContentText =  "" ;
        }

        // 设置右侧标题文字颜色
        rContentTextColor = ta.getColor(R.styleable.KitTitleBar_kit_rContentTextColor,
                ResUtil.getColor(context, R.color.kits_title_bar_right_content_color));

        // 设置右侧标题文字大小
        rContentTextSize = ta.getDimensionPixelSize(R.styleable.KitTitleBar_kit_rContentTextSize,
                ResUtil.getDimensionPixelSize(context, R.dimen.kits_title_bar_right_content_size));
        // If reading the right icon throws, the exception is logged and rImgSrc stays null, so
        // initView sets no drawable on the right image.
        try {
            // 设置右侧图标
            rImgSrc = ta.getDrawable(R.styleable.KitTitleBar_kit_rImg);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        // 显示返回控件
        showBack = ta.getBoolean(R.styleable.KitTitleBar_kit_showBack, false);
        // 返回控件类型
        backType = ta.getInt(R.styleable.KitTitleBar_kit_backType, 0);
        // The back type decides visibility: 1 or 2 forces showBack true, and any other value
        // forces it false and resets the type to 0, so kit_showBack alone never shows the back
        // area. For example, backType 5 with showBack true ends as showBack false and backType 0.
        if (backType == TYPE_TEXT || backType == TYPE_IMG) {
            showBack = true;
        } else {
            showBack = false;
            backType = 0;
        }
        // 显示退出
        showExit = ta.getBoolean(R.styleable.KitTitleBar_kit_showExit, false);

        // 显示右侧部分控件
        showRight = ta.getBoolean(R.styleable.KitTitleBar_kit_showRight, false);
        // 右侧部分类型
        rightType = ta.getInt(R.styleable.KitTitleBar_kit_rightType, 0);
        // Same rule as the back type: kit_rightType must be 1 or 2 for the right side to show, and
        // the kit_showRight value read above is overwritten.
        if (rightType == TYPE_TEXT || rightType == TYPE_IMG) {
            showRight = true;
        } else {
            showRight = false;
            rightType = 0;
        }

        // 是否显示底部分割线
        showLine = ta.getBoolean(R.styleable.KitTitleBar_kit_showLine, true);

        // initView copies the fields into the views, so it must run after every attribute is read;
        // the typed array is recycled afterwards.
        initView(context);

        // 释放资源
        ta.recycle();
    }

    /**
     * Inflates the layout, looks up each child, applies the stored text, colour and size, then
     * runs the draw methods to set visibility.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.kits_title_bar_view_layout, null);
        // Inflating with a null root ignores the layout root's own params; here it is added with
        // parent width and a height of 50 passed through FunctionUtil.dip2px.
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, FunctionUtil.dip2px(getContext(), 50f));
        // bg
        titleBar = view.findViewById(R.id.rl_kit_title_bar);
        titleBar.setBackgroundColor(bgColor);

        // left
        rlBack = view.findViewById(R.id.rl_kit_title_bar_back);
        tvBack = (TextView) view.findViewById(R.id.tv_kit_title_bar_back);
        tvBack.setText(lContentText);
        tvBack.setTextColor(lContentTextColor);
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, lContentTextSize);
        ivBack = (ImageView)  view.findViewById(R.id.iv_kit_title_bar_back);
        // drawBack runs before dramExit because dramExit reads rlBack's visibility.
        drawBack();
        ivExit = (ImageView)  view.findViewById(R.id.iv_kit_title_bar_exit);
        dramExit();
        // mid
        tvTitle = (TextView) view.findViewById(R.id.tv_kit_title_bar_content);
        drawTitle();
        // right
        tvRight = (TextView) view.findViewById(R.id.tv_kit_title_bar_right);
        tvRight.setText(rContentText);
        tvRight.setTextColor(rContentTextColor);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rContentTextSize);
        ivRight = (ImageView) view.findViewById(R.id.iv_kit_title_bar_right);
        // rImgSrc may be null here when no icon attribute was given or reading it failed.
        ivRight.setImageDrawable(rImgSrc);
        drawRight();
        // line
        line = view.findViewById(R.id.kit_title_bar_line);
        drawLine();
    }

    /**
     * 设置bg背景
     */
    public void setTitleBarBgColorResource(int resId) {
        // Ids of 0 or less are ignored; a valid resource replaces the colour set in initView.
        if (titleBar != null && resId > 0) {
            titleBar.setBackgroundResource(resId);
        }
    }

    /* ----------------------------------------------------back begin--------------------------------------------------*/

    public void setTextBack(OnClickListener listener) {
        // Passing null keeps the current left text.
        setTextBack(null, listener);
    }

    public void setTextBack(String title, OnClickListener listener) {
        // Without a listener nothing changes, not even visibility.
        if (null == listener) {
            return;
        }
        // 显示返回控件
        showBack = true;
        // Switches the back area to text mode; drawBack shows tvBack and hides ivBack.
        backType = TYPE_TEXT;
        drawBack();
        // 设置文字
        if (!TextUtils.isEmpty(title)) {
            lContentText = title;
        }
        tvBack.setText(lContentText);
        tvBack.setClickable(true);
        tvBack.setOnClickListener(listener);
    }

    public void setTextBack(String title , int color, int size, OnClickListener listener){
        // -1 for drawableId skips the compound drawable step.
        setTextBack(title, color, size, -1, listener);
    }

    public void setTextBack(String title, int color, int size,int drawableId, OnClickListener listener) {
        if (null == listener) {
            return;
        }
        // 显示返回控件
        showBack = true;
        backType = TYPE_TEXT;
        drawBack();
        // 设置文字
        if (!TextUtils.isEmpty(title)) {
            lContentText = title;
        }
        tvBack.setText(lContentText);
        // color and size are resource ids, not values; ids of 0 or less keep the stored colour and
        // size. For example, size -1 leaves lContentTextSize as read in the constructor.
        if (color > 0) {
            lContentTextColor = ResUtil.getColor(getContext(), color);
        }
        if (size > 0) {
            lContentTextSize = ResUtil.getDimensionPixelSize(getContext(), size);
        }
        if(drawableId>0) {
            tvBack.setCompoundDrawablePadding(ResUtil.getDimensionPixelSize(getContext(),R.dimen.kits_title_bar_left_padding));
            Drawable drawable;
            // API 21 and above use the theme-aware getDrawable with a null theme; older versions
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = getContext().getResources().getDrawable(drawableId, null);
            } else {
                drawable = getContext().getResources().getDrawable(drawableId);
            }
            // The drawable goes on the left of the text with its intrinsic bounds, spaced by
            // kits_title_bar_left_padding.
            tvBack.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        tvBack.setTextColor(lContentTextColor);
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, lContentTextSize);
        tvBack.setClickable(true);
        tvBack.setOnClickListener(listener);
    }

    public void setImgBack(OnClickListener listener) {
        // -1 keeps the image already in the layout.
        setImgBack(-1, listener);
    }

    public void setImgBack(int resId, OnClickListener listener) {
        if (null == listener) {
            return;
        }
        // 显示返回控件
        showBack = true;
        backType = TYPE_IMG;
        drawBack();
        // 设置图片
        if (resId > 0) {
            // Only positive ids replace the image; otherwise ivBack keeps its current image.
            ivBack.setImageResource(resId);
        }
        ivBack.setClickable(true);
        ivBack.setOnClickListener(listener);
    }

    /**
     * Shows rlBack when showBack is set and picks the child by backType; with backType 0,
     * reachable through showBackWidget, the container shows but neither child's visibility is
     * changed.
     */
    private void drawBack() {
        if (showBack) {
            rlBack.setVisibility(View.VISIBLE);
            if (backType == TYPE_TEXT) {
                tvBack.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
            } else if (backType == TYPE_IMG) {
                tvBack.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
            }
        } else {
            rlBack.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the flag; the back type is kept and exit icon visibility is not recomputed
     * here.
     */
    public void showBackWidget() {
        showBack = true;
        drawBack();
    }

    public void hideBackWidget() {
        showBack = false;
        drawBack();
    }

    /* ----------------------------------------------------back end--------------------------------------------------*/

     /* ----------------------------------------------------exit begin--------------------------------------------------*/

    public void setImgExit(OnClickListener listener) {
        setImgExit(-1, listener);
    }

    /**
     * Sets only the image and listener; exit visibility depends on showExit through showExitWidget
     * and hideExitWidget.
     */
    public void setImgExit(int resId, OnClickListener listener) {
        if (null == listener) {
            return;
        }

        // 设置图片
        if (resId > 0) {
            ivExit.setImageResource(resId);
        }
        ivExit.setClickable(true);
        ivExit.setOnClickListener(listener);
    }

    public void showExitWidget() {
        showExit = true;
        dramExit();
    }

    public void hideExitWidget() {
        showExit = false;
        dramExit();
    }

    private void dramExit() {
        // The exit icon shows only when showExit is set and rlBack is visible at call time;
        // drawBack does not call this, so later back-area changes leave the exit icon as last
        // computed.
        if (showExit &&  rlBack.getVisibility() == View.VISIBLE) {
            ivExit.setVisibility(View.VISIBLE);
        } else {
            ivExit.setVisibility(View.GONE);
        }
    }

    /* ----------------------------------------------------exit end--------------------------------------------------*/

    public void hideLeftWidget(){
        // Back first, then exit, so dramExit sees rlBack already gone and hides the icon.
        hideBackWidget();
        hideExitWidget();
    }

    /* ----------------------------------------------------title begin--------------------------------------------------*/

    public void setTitle(String title) {
        // Ignores empty text; the text goes straight to the view and is not stored in
        // mContentText, so a later setTitleSource call redraws from mContentText and replaces it.
        if (tvTitle == null || TextUtils.isEmpty(title)) {
            return;
        }
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setTitleSource(int res) {
        // -1 for colour and size keeps the current ones.
        setTitleSource(res, -1,-1);
    }

    public void setTitleSource(int res, int color, int size) {
        setTitleSource(res, color, size, null);
    }

    public void setTitleSource(int res, int color, int size, OnClickListener listener) {
        if (tvTitle == null) {
            return;
        }
        // 设置文字
        if (res > 0) {
            // The listener is attached only when a positive res resolves to non-empty text; with
            // res 0 or less the stored title is kept and the listener is not set.
            mContentText = ResUtil.getString(getContext(), res);
            if (!TextUtils.isEmpty(mContentText) && null != listener) {
                tvTitle.setClickable(true);
                tvTitle.setOnClickListener(listener);
            }
        }
        // Resource ids as in setTextBack: positive ids are resolved, others keep the stored value.
        if (color > 0) {
            mContentTextColor = ResUtil.getColor(getContext(), color);
        }
        if (size > 0) {
            mContentTextSize = ResUtil.getDimensionPixelSize(getContext(), size);
        }
        drawTitle();

    }

    /**
     * Applies the stored text, colour and pixel size, or hides the view when the text is empty.
     */
    private void drawTitle() {
        if (tvTitle != null) {
            if (!TextUtils.isEmpty(mContentText)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(mContentText);
                tvTitle.setTextColor(mContentTextColor);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }
    }

    /* ----------------------------------------------------title end--------------------------------------------------*/

    /* ----------------------------------------------------right begin--------------------------------------------------*/

    public void setRightTextView(OnClickListener listener) {
        // null keeps the current right text, from kit_rContentText or empty.
        setRightTextView(null, listener);
    }

    public void setRightTextView(String content, OnClickListener listener) {
        if (null == listener) {
            return;
        }
        // 显示右侧控件
        showRight = true;
        rightType = TYPE_TEXT;
        drawRight();
        // 设置文字
        if (!TextUtils.isEmpty(content)) {
            rContentText = content;
        }
        tvRight.setText(rContentText);
        tvRight.setClickable(true);
        tvRight.setOnClickListener(listener);
    }

    public void setRightTextView(String content, int color, int size, OnClickListener listener) {
        setRightTextView(content, color, size, -1, listener);
    }

    /**
     * Same steps as the five-argument setTextBack, except the drawable sits on the right of the
     * text, spaced by kits_title_bar_right_padding.
     */
    public void setRightTextView(String title, int color, int size ,
                                 int drawableId,
                                 OnClickListener listener) {
        if (null == listener) {
            return;
        }

        // 显示右侧控件
        showRight = true;
        rightType = TYPE_TEXT;
        drawRight();

        // 设置文字
        if (!TextUtils.isEmpty(title)) {
            rContentText = title;
        }
        if (color > 0) {
            rContentTextColor = ResUtil.getColor(getContext(), color);
        }
        if (size > 0) {
            rContentTextSize = ResUtil.getDimensionPixelSize(getContext(), size);
        }

        tvRight.setText(rContentText);
        if (drawableId > 0) {
            tvRight.setCompoundDrawablePadding(ResUtil.getDimensionPixelSize(getContext(),R.dimen.kits_title_bar_right_padding));

            Drawable drawable;
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = getContext().getResources().getDrawable(drawableId, null);
            } else {
                drawable = getContext().getResources().getDrawable(drawableId);
            }
            tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        tvRight.setTextColor(rContentTextColor);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rContentTextSize);
        tvRight.setClickable(true);
        tvRight.setOnClickListener(listener);
    }

    public void setRightImgView(OnClickListener listener) {
        setRightImgView(-1, listener);
    }

    /**
     * -1 or 0 keeps the current image, such as rImgSrc from the attributes.
     */
    public void setRightImgView(int resId, OnClickListener listener) {
        if (null == listener) {
            return;
        }
        // 显示右侧控件
        showRight = true;
        rightType = TYPE_IMG;
        drawRight();
        // 设置图片
        if (resId > 0) {
            ivRight.setImageResource(resId);
        }
        ivRight.setClickable(true);
        ivRight.setOnClickListener(listener);

    }

    public void setRightImgView(Drawable drawable, OnClickListener listener) {
        // Both the listener and the image must be non-null, otherwise nothing changes.
        if (null == listener || null == drawable) {
            return;
        }
        // 显示右侧控件
        showRight = true;
        rightType = TYPE_IMG;
        drawRight();
        // 设置图片
        ivRight.setImageDrawable(drawable);
        ivRight.setClickable(true);
        ivRight.setOnClickListener(listener);
    }

    public void setRightImgView(Bitmap bitmap, OnClickListener listener) {
        if (null == listener || null == bitmap) {
            return;
        }
        // 显示右侧控件
        showRight = true;
        rightType = TYPE_IMG;
        drawRight();

        // 设置图片
        ivRight.setImageBitmap(bitmap);
        ivRight.setClickable(true);
        ivRight.setOnClickListener(listener);
    }

    /**
     * Gives callers the right image view itself, so they can change it outside the show flag and
     * type state.
     */
    public ImageView getIvRight() {
        return ivRight;
    }

    /**
     * Shows at most one of the right text and image: the one matching rightType when showRight is
     * set, neither when the type is 0 or the flag is clear.
     */
    private void drawRight() {
        if (showRight) {
            if(rightType == TYPE_TEXT) {
                tvRight.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
            } else if(rightType == TYPE_IMG) {
                tvRight.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
            } else {
                tvRight.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
            }
        } else {
            tvRight.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
        }
    }

    /**
     * With rightType 0 this sets the flag but drawRight still hides both views.
     */
    public void showRightWidget() {
        showRight = true;
        drawRight();
    }

    public void hideRightWidget() {
        showRight = false;
        drawRight();
    }

    /* ----------------------------------------------------right end--------------------------------------------------*/

    /* ----------------------------------------------------line begin------------------------------------------------*/

    private void drawLine() {
        // showLine defaults to true from attributes, but stays false when built with the
        // one-argument constructor.
        if (showLine) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }

    public void showButtomLine() {
        showLine = true;
        drawLine();
    }

    public void hideButtomLine() {
        showLine = false;
        drawLine();
    }

    /* ----------------------------------------------------line end------------------------------------------------*/

}
