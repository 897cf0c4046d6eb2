/*
 * Null-tolerant helpers for routine view work; the setters return without effect when their target
 * is null. They also compute even horizontal spacing for a row of items from the real screen
 * width, and colour an order status label by the characters it contains. Two shake animators are
 * built and returned unstarted, and a ListView can be resized to the summed height of its items.
 * The spacing helpers and setViewMinimumHeight rely on DimenUtils.dip2px and
 * YXSystemUIUtils.getRealWidth for pixel values.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

public class ViewUtils {


    public static void setViewVisibility(View view, int visibility){
        if (view != null){
            view.setVisibility(visibility);
        }
    }

    /**
     * A null array and null entries are both skipped, so views that were never inflated can be
     * passed.
     */
    public static void setViewsVisibility(int visiblity, View ... views ){
        if(views != null){
            for(int i = 0 ; i < views.length ; i++){
                if(views[i] != null){
                    views[i].setVisibility(visiblity);
                }
            }
        }
    }

    public static void setViewText(TextView textView, CharSequence text){
        if (textView != null){
            textView.setText(text);
        }
    }

    /**
     * colorRes goes to setBackgroundResource, so it must be a resource id rather than a packed
     * colour int.
     */
    public static void setViewBackgroundColor(View view, int colorRes){
        if (view != null){
            view.setBackgroundResource(colorRes);
        }
    }

    public static void dismissPopupWindow(PopupWindow popupWindow){
        if (popupWindow != null){
            popupWindow.dismiss();
        }
    }

    public static void setBackgroundDrawable(View view, Drawable drawable){
        if (view == null){
            return;
        }

        // setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16){
            view.setBackground(drawable);
        }else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 个数为小于四时convergeItemSpace = (手机宽度 - n个 80dp - 24dp）/  （2n）
     * 个数大于3时convergeItemSpace = （手机宽度 - 4个 80dp - 24dp）/ （2*4）
     */
    private final static int CONVERGE_ITEM_WIDTH = 80;//根据UI稿，每个子view的宽度
    /**
     * Counts above four are capped at four in both the divisor and the subtracted width, so extra
     * items do not shrink the gap. Example: real width 1080, dip2px giving 240 for 80 and 72 for
     * 24, two items: (1080 - 2*240 - 72) / 4 = 132. A null activity, a count of zero or less, an
     * exception, or a negative result all give 0.
     */
    public static int getConvergeItemSpace(Activity mActivity, int itemCount){
        if (itemCount <= 0 || mActivity == null) {
            return 0;
        }

        int space = 1;
        if (itemCount >= 4) {
            space = 2*4;
        } else {
            space = 2*itemCount;
        }

        int convergeItemSpace = 0;
        try {
            convergeItemSpace = (YXSystemUIUtils.getRealWidth(mActivity) - (itemCount >= 4 ? 4 : itemCount )*DimenUtils.dip2px(mActivity, (float) CONVERGE_ITEM_WIDTH) - DimenUtils.dip2px(mActivity, (float) 24))/space;
        } catch (Exception e) {
            return 0;
        }

        if (convergeItemSpace <= 0) {
            convergeItemSpace = 0;
        }

        return convergeItemSpace;
    }

    /**
     * A null or empty status becomes an empty string. Text containing 待 is checked first and gets
     * the price colour, even if it also contains 已. All other text gets the warm-tips colour.
     */
    public static void showOrderStateView( Context context, String orderFlowState, TextView orderState_tv){
        if (context== null || orderState_tv == null){
            return;
        }

        String stateText = orderFlowState;
        if (TextUtils.isEmpty(stateText)){
            stateText="";
        }
        if (stateText.contains("待")){
            orderState_tv.setTextColor(ContextCompat.getColor(context, R.color.yx_commodity_price));
        }else if (stateText.contains("已")){
            orderState_tv.setTextColor(ContextCompat.getColor(context, R.color.yx_warm_tips_content));
        }else {
            orderState_tv.setTextColor(ContextCompat.getColor(context, R.color.yx_warm_tips_content));
        }

        orderState_tv.setText(stateText);
    }



    /**
     * 机器人摇晃
     */
    public static ObjectAnimator rotateShakeByPivot(View contentView) {
        // Rotation about the view's current pivot swings in alternating directions at each tenth
        // of the one-second run. With a base of 3, the amplitudes are 12, 12, 9, 9, 6, 6, 3, 3 and
        // 3 degrees, and the view returns to 0 at the end. The caller must start the animator;
        // null comes back for a null view or any failure.
        if (contentView == null){
            return null;
        }

        try {
            Property<View, Float> property = View.ROTATION;
            // 摇晃幅度基数，各节点角度为其倍数并逐渐减小
            float shakeDegree = 3;
            final Keyframe[] keyframes = {
                    Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(.1f, -4f * shakeDegree),
                    Keyframe.ofFloat(.2f, 4f * shakeDegree),
                    Keyframe.ofFloat(.3f, -3f * shakeDegree),
                    Keyframe.ofFloat(.4f, 3f * shakeDegree),
                    Keyframe.ofFloat(.5f, -2f * shakeDegree),
                    Keyframe.ofFloat(.6f, 2f * shakeDegree),
                    Keyframe.ofFloat(.7f, -1f * shakeDegree),
                    Keyframe.ofFloat(.8f, 1f * shakeDegree),
                    Keyframe.ofFloat(.9f, -1f * shakeDegree),
                    Keyframe.ofFloat(1f, 0f)
            };

            PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe(property, keyframes);
            return ObjectAnimator.ofPropertyValuesHolder(contentView, pvh).setDuration(1000);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 机器人弹框上下移动
     */
    public static ObjectAnimator translateShake(View targetView) {
        // Moves translationY by 8 pixels: up at 100 ms, then alternating down and up every 160 ms
        // until 900 ms, and back to 0 at 1000 ms. The animator is returned unstarted, or null for
        // a null view or any failure.
        if (targetView == null){
            return null;
        }

        try {
            Property<View, Float> property = View.TRANSLATION_Y;
            final Keyframe[] keyframes = {
                    Keyframe.ofFloat(0, 0),
                    Keyframe.ofFloat(.1f, -8),
                    Keyframe.ofFloat(.26f, 8),
                    Keyframe.ofFloat(.42f, -8),
                    Keyframe.ofFloat(.58f, 8),
                    Keyframe.ofFloat(.74f, -8),
                    Keyframe.ofFloat(.9f, 8),
                    Keyframe.ofFloat(1, 0)
            };

            PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe(property, keyframes);
            return ObjectAnimator.ofPropertyValuesHolder(targetView, pvh).setDuration(1000);
        } catch (Throwable e) {
            return null;
        }
    }


    /**
     * 设置activity背景透明度
     */
    public static void setBackgroundAlpha(Context activity,float bgAlpha){
        // The context is cast to Activity, so it must be one. The alpha applies to the whole
        // window, where 1 is opaque and 0 is fully transparent.
        if(activity != null){
            if (((Activity) activity).getWindow() != null) {
                WindowManager.LayoutParams lp = ((Activity) activity).getWindow().getAttributes();
                if (lp != null) {
                    lp.alpha = bgAlpha;
                    ((Activity) activity).getWindow().setAttributes(lp);
                }
            }
        }
    }

    /**
     * 设置view的最小高度
     */
    public static void setViewMinimumHeight(Context mActivity, View view , int minHeightDimen){
        if (view == null){
            return;
        }
        // minHeightDimen is taken as a dp value and converted by dip2px before being set in
        // pixels.
        view.setMinimumHeight(DimenUtils.dip2px(mActivity, minHeightDimen));
    }

    /**
     * 计算AdapterView的item的高度，重新设置ListView的高度
     */
    public static void setListViewHeight(ListView mListView) {
        if (mListView == null) {
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Each item view is created fresh from the adapter. measure(0, 0) passes UNSPECIFIED
        // specs, so every item reports its natural height.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, mListView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        // Example: three items of 100 px with a 2 px divider give 300 + 2*2 = 304; an empty
        // adapter gives 0. The params are cast to MarginLayoutParams and their margins are
        // cleared.
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (mListView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        mListView.setLayoutParams(params);
    }

    /**
     * 设置ViewGroup子View的透明度
     */
    public static void setChildViewAlpha(ViewGroup mContainer, int index , float alpha){
        // An index outside the child range makes getChildAt return null, so the call does nothing.
        if (mContainer == null || mContainer.getChildAt(index) == null){
            return;
        }

        mContainer.getChildAt(index).setAlpha(alpha);
    }

    /**
     * 设置View的左内边距
     */
    public static void setViewPaddingLeft(View contentView, int paddingLeft){
        if (contentView == null){
            return;
        }

        // Top, right and bottom padding are reset to 0 rather than kept.
        contentView.setPadding(paddingLeft, 0, 0, 0);
    }

    public static void setViewMarginTop(View contentView, int marginTop) {
        if (contentView == null) {
            return;
        }

        // Only views whose layout params support margins are affected, and the existing params
        // object is edited in place.
        if (contentView.getLayoutParams() != null && contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).topMargin = marginTop;
        }
    }

    /**
     * 公共计算空间宽度
     *
     * @param activity        Activity
     * @param realItemCount   真实意义的数量
     * @param maxWishCount    最大限制数量
     * @param childWidth      子View宽度
     * @param bannerLeftWidth Banner左边距
     */
    public static int getItemSpace(Activity activity, int realItemCount, int maxWishCount, int childWidth, int bannerLeftWidth) {
        // Same scheme as getConvergeItemSpace, but the cap is maxWishCount, childWidth is in
        // pixels, and bannerLeftWidth is subtracted twice. Example: width 1080, five items, cap 4,
        // childWidth 200, bannerLeftWidth 20: space is 8, so (1080 - 800 - 40) / 8 = 30. A null
        // activity, a count of zero or less, an exception, or a negative result all give 0.
        if (realItemCount <= 0 || activity == null) {
            return 0;
        }

        int space = realItemCount >= maxWishCount ? maxWishCount * 2 : realItemCount * 2;
        int convergeItemSpace = 0;
        try {
            convergeItemSpace = (YXSystemUIUtils.getRealWidth(activity) - (realItemCount >= maxWishCount ? maxWishCount : realItemCount) * childWidth - bannerLeftWidth * 2) / space;
        } catch (Exception e) {
            return 0;
        }

        if (convergeItemSpace <= 0) {
            convergeItemSpace = 0;
        }

        return convergeItemSpace;
    }
}
