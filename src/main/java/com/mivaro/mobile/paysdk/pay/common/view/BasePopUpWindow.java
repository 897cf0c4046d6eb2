/*
 * Base for popups built around a content view. The view constructor makes the window focusable and
 * closable by outside touches, and gives it a translucent black background and the SDK animation
 * style. It then calls the three init hooks.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.mivaro.mobile.paysdk.pay.R;

public abstract class BasePopUpWindow extends PopupWindow {

	protected View contentView;

	public BasePopUpWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopUpWindow(View contentView, int width, int height) {
		super(contentView, width, height, true);
		this.contentView = contentView;
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setAnimationStyle(R.style.paysdk_popwindow_style);
		// These hooks run inside this constructor, before the subclass's field initializers and
		// constructor body, so overrides cannot rely on subclass fields.
		initViews();
		initListeners();
		initData();
	}

	public BasePopUpWindow() {
	}

	public abstract void initViews();

	public abstract void initListeners();

	public abstract void initData();

	public View findView(int id) {
		// Only the view constructor sets contentView; the other two constructors leave it null.
		return contentView.findViewById(id);
	}

}
