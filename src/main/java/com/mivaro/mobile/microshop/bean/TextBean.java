/*
 * Extends BaseBean with one text field, written only through setText.
 */
package com.mivaro.mobile.microshop.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

/**
 * 文字
 */
public class TextBean extends BaseBean {

    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
