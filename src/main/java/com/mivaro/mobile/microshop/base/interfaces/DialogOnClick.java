/*
 * Callback pair for a dialog's confirm and cancel actions.
 */
package com.mivaro.mobile.microshop.base.interfaces;

public interface DialogOnClick {
	/**
	 * 确定处理
	 */
	void onConfirm();
	/**
	 * 取消处理
	 */
	void onCancel();
}
