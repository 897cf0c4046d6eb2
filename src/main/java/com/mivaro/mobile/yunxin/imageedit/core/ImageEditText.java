/*
 * Holds a sticker's text, chosen color and fill flag, and derives the display colors from them.
 * When filled, the text is white on the chosen color; when unfilled, the text uses the chosen
 * color on a transparent background.
 */
package com.mivaro.mobile.yunxin.imageedit.core;

import android.graphics.Color;
import android.text.TextUtils;

/**
 *
 * 图片编辑文字
 *
 */
public class ImageEditText {
    private String mText;
    private int mSelectColor;   // 选中颜色
    private boolean mIsFillBg;      // 是否颜色填充背景

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getSelectColor() {
        return mSelectColor;
    }

    public void setSelectColor(int selectColor) {
        this.mSelectColor = selectColor;
    }

    public boolean isFillBg() {
        return mIsFillBg;
    }

    public void setIsFillBg(boolean isFillBg) {
        mIsFillBg = isFillBg;
    }

    public int getTextColor(){
        return mIsFillBg ? Color.WHITE : mSelectColor;
    }

    public int getTextBgColor(){
        return mIsFillBg ? mSelectColor : Color.TRANSPARENT;
    }

    // 贴纸背景颜色，底色透明度为0.9
    public int getStickerBgColor(){
        // The mask keeps the RGB bits and caps alpha at 0xE6, so opaque red 0xFFFF0000 becomes
        // 0xE6FF0000.
        return mIsFillBg ? (mSelectColor & 0xE6FFFFFF) : Color.TRANSPARENT;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(mText);
    }

    public int length(){
        // Null text counts as empty, so this returns 0 instead of throwing.
        return isEmpty() ? 0 : mText.length();
    }

}
