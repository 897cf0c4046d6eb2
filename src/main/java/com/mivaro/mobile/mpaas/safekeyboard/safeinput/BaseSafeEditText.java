/*
 * Declares the edit-text contract used with the safe keyboard: subclasses accept input strings,
 * refresh what they display and clear their content.
 */
package com.mivaro.mobile.mpaas.safekeyboard.safeinput;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 *输入框基类
 */
abstract class BaseSafeEditText extends EditText {

    /**
     * constructor
     */
    public BaseSafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 输入字符串
     */
    abstract void inputText(String input);

    /**
     * 刷新显示
     */
    abstract void refreshDisplay();

    /**
     * 清除内容
     */
    abstract void clearText();
}
