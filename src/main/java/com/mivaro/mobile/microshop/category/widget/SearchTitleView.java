/*
 * Lays out a search section title as a row of three children. First comes a small round badge in
 * the theme color holding an icon, then the title text, then a thin divider line that fills the
 * remaining width. initViews reads the theme color, icon, title text, title size and divider color
 * from XML attributes, falls back to resource defaults, and builds the children in that order.
 * setThemeColor later recolors both the text and the shared oval background.
 */
package com.mivaro.mobile.microshop.category.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

/**
 * 商品搜索的标题布局
 *
 */
public class SearchTitleView extends LinearLayout {

    /**
     * The oval shape used as the icon container's background; recoloring it changes the badge
     * color.
     */
    private GradientDrawable background;
    private RelativeLayout iconContainer;
    private TextView titleView;

    public SearchTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public SearchTitleView setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    /**
     * This size is in sp, while the XML attribute is read as pixels in initViews.
     */
    public void setTitleSize(final int titleSize){
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
    }

    public SearchTitleView setThemeColor(int themeColor) {
        titleView.setTextColor(themeColor);
        background.setColor(themeColor);
        // Reassigns the recolored oval to the icon container after its color changes.
        applyIconBackground();
        return this;
    }

    /**
     * @param attrs   @see R.styleable.SearchTitleView
     */
    private void initViews(Context context, AttributeSet attrs) {
        final int pad = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_13dp);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Resources resources = context.getResources();
        // Attributes are read by their position in the SearchTitleView styleable array, so indices
        // 0 to 5 must follow the order declared there.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchTitleView, 0, 0);
        final int themeColor = ta.getColor(0,
                resources.getColor(R.color.color_ff4c42));
        Drawable btnIcon = ta.getDrawable(4);
        int defTitleSize = resources.getDimensionPixelSize(R.dimen.android_public_textsize_13sp);
        int titleSize = ta.getDimensionPixelSize(5, defTitleSize);
        int divideColor = ta.getColor(1, resources.
                getColor(R.color.color_dfdfdf));
        int titleMargin = ta.getDimensionPixelSize(2,
                resources.getDimensionPixelSize(R.dimen.android_public_space_3dp));
        String title = ta.getString(3);
        ta.recycle();
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.rightMargin = titleMargin;
        iconContainer = new RelativeLayout(context);
        background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(themeColor);
        // This call must come after iconContainer is created above, since it sets that view's
        // background.
        applyIconBackground();
        RelativeLayout.LayoutParams icParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        icParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The icon is a 7dp square centered in the 13dp square badge.
        icParams.width = getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp);
        icParams.height = icParams.width;
        ImageView icon = new ImageView(context);
        // Without an icon attribute, a default mipmap icon is used.
        icon.setImageDrawable(btnIcon == null ? getResources().getDrawable(R.mipmap.icon_collection_shape) : btnIcon);
        iconContainer.addView(icon, icParams);
        LayoutParams cParams = new LayoutParams(pad, pad);
        addView(iconContainer, 0, cParams);

        // 标题
        titleView = new TextView(context);
        titleView.setTextColor(themeColor);
        // The title size attribute is already in pixels, so it is applied with the px unit.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        LayoutParams titleP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleP.leftMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_3dp);
        addView(titleView, 1, titleP);

        // 分割线
        ImageView divide = new ImageView(context);
        divide.setBackgroundColor(divideColor);
        LayoutParams dP = new LayoutParams(0, 1, 1);
        dP.leftMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp);
        addView(divide, 2, dP);
    }

    private void applyIconBackground() {
        // setBackground exists from API 16; older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            iconContainer.setBackground(background);
        } else {
            iconContainer.setBackgroundDrawable(background);
        }
    }
}
