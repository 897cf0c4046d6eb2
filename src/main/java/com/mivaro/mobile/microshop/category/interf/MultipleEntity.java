/*
 * Declares the single method list items use to report their view type.
 */
package com.mivaro.mobile.microshop.category.interf;

public interface MultipleEntity {
    /**
     * 主要是item的类型
     */
    int getViewType();
}
