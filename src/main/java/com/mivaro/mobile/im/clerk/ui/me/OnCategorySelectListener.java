package com.mivaro.mobile.im.clerk.ui.me;

/**
 * Hears a category row checked or unchecked in CategoryAdapter.
 */
public interface OnCategorySelectListener {

    void onCategorySelected(int position, boolean isChecked, String code, String name);
}
