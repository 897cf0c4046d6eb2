/*
 * A clickable evaluation label row: a tap anywhere on the row calls evaluation on the listener set
 * by setOnCommentClick. The notify methods change the row's visibility, enabled state and style.
 * The child views are found in onFinishInflate, so the style and label updates work only when the
 * view is inflated with those ids.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

/**
 * 评价标签
 */

public class YXCommentLabelView extends LinearLayout implements View.OnClickListener {

    private View mLabelDivider;
    private TextView mCommentLabel;
    private OnCommentClickListener mListener;

    public YXCommentLabelView(Context context) {
        super(context);
    }

    public YXCommentLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YXCommentLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLabelDivider = findViewById(R.id.label_divider);
        mCommentLabel = (TextView) findViewById(R.id.comment_label);
        // The whole row is the click target, not just the label text.
        setOnClickListener(this);
    }

    public void notifyUpdateVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void notifyUpdateEnable(boolean enable) {
        // 处于gone时不更新
        if (getVisibility() == GONE) {
            return;
        }
        setEnabled(enable);
        if (mCommentLabel != null) {
            mCommentLabel.setEnabled(enable);
        }
    }

    public void notifyUpdateLabelBackground(boolean isChatRecord) {
        if (mLabelDivider == null || mCommentLabel == null) {
            return;
        }

        // The chat-record style hides the divider and uses the borderless background with a 39dp
        // label; the other style shows the divider with a 41dp label.
        if (isChatRecord) {
            mLabelDivider.setVisibility(GONE);
            setBackgroundResource(R.drawable.selector_bg_comment_label_without);

            ViewGroup.LayoutParams params = mCommentLabel.getLayoutParams();
            params.height = DimenUtils.dip2px(getContext(), 39);
            mCommentLabel.setLayoutParams(params);
        } else {
            mLabelDivider.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.selector_bg_comment_label);

            ViewGroup.LayoutParams params = mCommentLabel.getLayoutParams();
            params.height = DimenUtils.dip2px(getContext(), 41);
            mCommentLabel.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a listener is set.
        if (mListener != null) {
            mListener.evaluation();
        }
    }

    public void setOnCommentClick(OnCommentClickListener listener) {
        this.mListener = listener;
    }

    public interface OnCommentClickListener {

        /**
         * 立即评价
         */
        void evaluation();
    }
}
