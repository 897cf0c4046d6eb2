package com.mivaro.mobile.yunxin.imageedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.imageedit.core.ImageEditText;

/**
 * 文字贴图：显示一段带颜色（可带底色）的文字
 */
public class StickerTextView extends StickerView {

    private TextView mTextView;
    private ImageEditText mText;

    public StickerTextView(Context context) {
        super(context);
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createContentView(Context context) {
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding, padding, padding);
        return mTextView;
    }

    public ImageEditText getText() {
        return mText;
    }

    public void setText(ImageEditText text) {
        mText = text;
        if (mTextView == null || text == null) {
            return;
        }
        mTextView.setText(text.getText());
        mTextView.setTextColor(text.getTextColor());
        if (text.isFillBg()) {
            mTextView.setBackgroundColor(text.getTextBgColor());
        } else {
            mTextView.setBackground(null);
        }
    }
}
