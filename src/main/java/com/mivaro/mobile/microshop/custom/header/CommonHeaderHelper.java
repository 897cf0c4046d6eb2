/*
 * Builds a shared page header from layout_common_header and gives callers setters for its
 * background, back icon, title and right-hand action views. The header is inflated with no parent,
 * so the caller must add getHeaderView to a container, and calls that read the header's own layout
 * params work only after that. Child views are found by id on each call, from three different R
 * classes, so the layout must hold iv_back, tv_title, fl_title_container, ll_actions and
 * iv_background. Title views and actions are only appended, never removed, so repeated calls add
 * more children.
 */
package com.mivaro.mobile.microshop.custom.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

/**
 * 对公共头部管理
 */
public final class CommonHeaderHelper {
    private Context context;

    /**
     * Root of the inflated header; every setter looks up its child views under it.
     */
    private ViewGroup headerView;

    public CommonHeaderHelper(Context context) {
        this.context = context;
        // With a null root the inflated view has no layout params yet.
        headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_common_header, null);
    }

    /**
     * 设置头部背景色
     */
    public void setHeaderBackgroundColor(int color) {
        headerView.setBackgroundDrawable(null);
        headerView.setBackgroundColor(color);
    }

    public void setHeaderMargins(int left,int top,int right,int bottom) {
        // Needs the header already added to a LinearLayout: before that the params are null, and
        // under any other parent type the cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        params.setMargins(left,top,right,bottom);
        headerView.setLayoutParams(params);
    }

    /**
     * 设置头部背景资源
     */
    public void setHeaderBackgroundResource(int resId) {
        headerView.setBackgroundResource(resId);
    }

    /**
     * 设置返回图标
     */
    public void setBackIconBitmap(Bitmap bitmap) {
        ImageView back = (ImageView) headerView.findViewById(com.mivaro.mobile.base.R.id.iv_back);
        back.setImageBitmap(bitmap);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        // Sets the separate iv_background image, not the back icon.
        ImageView back = (ImageView) headerView.findViewById(R.id.iv_background);
        back.setImageBitmap(bitmap);
    }

    /**
     * 设置返回图标
     */
    public void setBackIconDrawable(Drawable drawable) {
        ImageView back = (ImageView) headerView.findViewById(com.mivaro.mobile.base.R.id.iv_back);
        back.setImageDrawable(drawable);
    }

    /**
     * 设置返回图标
     */
    public void setBackIconResource(int resId) {
        ImageView back = (ImageView) headerView.findViewById(com.mivaro.mobile.base.R.id.iv_back);
        back.setImageResource(resId);
    }

    /**
     * 设置返回图标点击事件
     */
    public void setBackClickListener(View.OnClickListener listener) {
        headerView.findViewById(com.mivaro.mobile.base.R.id.iv_back).setOnClickListener(listener);
    }

    /**
     * 设置头部返回图标状态
     */
    public void setBackVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE.
        headerView.findViewById(com.mivaro.mobile.base.R.id.iv_back).setVisibility(visibility);
    }

    /**
     * 设置标题文字
     */
    public void setTitle(CharSequence title) {
        TextView tv = (TextView) headerView.findViewById(com.mivaro.mobile.login.R.id.tv_title);
        tv.setText(title);
    }

    /**
     * 设置标题文字颜色
     */
    public void setTitleColor(int color) {
        TextView tv = (TextView) headerView.findViewById(com.mivaro.mobile.login.R.id.tv_title);
        tv.setTextColor(color);
    }
    /**
     * 设置标题文字样式
     */
    public void setTitleStyle(int style) {
        TextView tv = (TextView) headerView.findViewById(com.mivaro.mobile.login.R.id.tv_title);
        // style is a Typeface style constant such as Typeface.BOLD, applied with the default font
        // family.
        tv.setTypeface(Typeface.defaultFromStyle(style));
    }
    /**
     * 设置标题文字大小
     */
    public void setTitleSize(int sp) {
        TextView tv = (TextView) headerView.findViewById(com.mivaro.mobile.login.R.id.tv_title);
        // TextView.setTextSize(float) treats the value as sp.
        tv.setTextSize(sp);
    }

    /**
     * Hides the text title and fills fl_title_container with the given view. The container gets
     * left and right margins from the 40dp and 60dp dimensions and the 30dp height. A null view
     * leaves the header unchanged.
     */
    public void setTitleView(View titleView) {
        if (titleView == null) {
            return;
        }
        headerView.findViewById(com.mivaro.mobile.login.R.id.tv_title).setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout titleContainer = (FrameLayout) headerView.findViewById(R.id.fl_title_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
        layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp),
                0, context.getResources().getDimensionPixelSize(R.dimen.android_public_space_60dp), 0);
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp);
        titleContainer.setLayoutParams(layoutParams);
        titleContainer.addView(titleView, params);
    }


    /**
     * Like setTitleView, except the container's own margins are zeroed and the child view itself
     * takes the 52dp left and 12dp right margins.
     */
    public void setCenteredTitleView(View titleView) {
        if (titleView == null) {
            return;
        }
        headerView.findViewById(com.mivaro.mobile.login.R.id.tv_title).setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_52dp);
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_12dp);
        FrameLayout titleContainer = (FrameLayout) headerView.findViewById(R.id.fl_title_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp);
        titleContainer.setLayoutParams(layoutParams);
        // Earlier children of the container are kept, so calling this twice stacks both views in
        // the FrameLayout.
        titleContainer.addView(titleView, params);

    }
    /**
     * 设置标题容器(FrameLayout)的显示状态
     *
     * @param visibility View的显示状态
     */
    public void setTitleContainerVisibility(int visibility) {
        headerView.findViewById(R.id.fl_title_container).setVisibility(visibility);
    }

    /**
     * 添加文本动作项
     *
     * @param actionText 文本
     * @param onClickListener 点击事件
     * @return 添加的文本控件
     */
    public TextView addTextAction(CharSequence actionText,View.OnClickListener onClickListener) {
        // Returns the added TextView so the caller can change its text or style later.
        TextView actionTV = (TextView) inflateAction(R.layout.view_header_action_text);
        actionTV.setText(actionText);
        actionTV.setOnClickListener(onClickListener);
        return actionTV;
    }



    /**
     * 添加自定义动作项
     * 点击事件，请自行setOnClickListener
     */
    public void addAction(View actionView) {
        // Actions appear in the order they are added, each wrap_content wide and as tall as the
        // container.
        ViewGroup actionContainer = (ViewGroup) headerView.findViewById(R.id.ll_actions);
        actionContainer.addView(actionView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Inflated with a null root, so the layout's own root params are replaced by the ones passed
     * to addView.
     */
    private View inflateAction(int layoutId) {
        ViewGroup actionContainer = (ViewGroup) headerView.findViewById(R.id.ll_actions);
        View actionView = LayoutInflater.from(context).inflate(layoutId, null);
        actionContainer.addView(actionView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return actionView;
    }

    /**
     * 获取头部root
     */
    public View getHeaderView() {
        // The caller must attach this view to a parent; the helper never does.
        return headerView;
    }

}
