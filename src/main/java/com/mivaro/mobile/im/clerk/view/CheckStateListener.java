package com.mivaro.mobile.im.clerk.view;

import android.view.View;

/**
 * Told each time a CheckBoxWithText is set checked or unchecked.
 */
public interface CheckStateListener {

    void onCheckStateChanged(View checkBox, boolean isChecked);
}
