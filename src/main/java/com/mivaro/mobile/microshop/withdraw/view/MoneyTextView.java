/*
 * Text view that can mask an amount. It keeps the real amount apart from what is displayed, and
 * refreshText shows either that amount or a fixed mask according to the visibility flag. The flag
 * comes from the XML attribute at construction and can later be changed with setAmountVisible.
 */
package com.mivaro.mobile.microshop.withdraw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivaro.mobile.microshop.R;

/**
 * Description :  能够隐藏金额的自定义view
 */
public class MoneyTextView extends AppCompatTextView {

    /**
     * 文字是否可见
     */
    private boolean amountVisible;

    private String amount;

    public MoneyTextView(Context context, AttributeSet attr) {
        super(context, attr);
        initAttributes(context, attr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MoneyTextureAtt, defStyle, 0);
        // Index 0 is the first attribute of MoneyTextureAtt; when it is absent the amount starts
        // visible.
        amountVisible = a.getBoolean(0, true);
        a.recycle();
        amount = getText().toString();
        refreshText();
    }

    @Override
    public boolean isShown() {
        return amountVisible;
    }

    public void setAmountVisible(boolean visible) {
        amountVisible = visible;
        refreshText();
    }

    public void setAmount(String amount) {
        this.amount = amount;
        refreshText();
    }

    private void refreshText() {
        if (!amountVisible) {
            setText("****");
        } else {
            setText(amount);
        }
    }

}
