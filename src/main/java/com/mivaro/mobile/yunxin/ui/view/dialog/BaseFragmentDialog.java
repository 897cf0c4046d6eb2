package com.mivaro.mobile.yunxin.ui.view.dialog;

import android.app.DialogFragment;

/**
 * 云信对话框基类
 */
public abstract class BaseFragmentDialog extends DialogFragment {
}
