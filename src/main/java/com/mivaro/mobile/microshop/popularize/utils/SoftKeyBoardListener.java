/*
 * Detects the soft keyboard showing or hiding by checking the visible height of an activity's
 * window on every global layout. The constructor registers the layout listener at once, and a
 * receiver set later through setOnSoftKeyBoardChangeListener is notified only from then on.
 */
package com.mivaro.mobile.microshop.popularize.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
	private OnSoftKeyBoardChangeListener listener;
	private View decorView;
	/**
	 * The last visible height seen, where 0 means none yet, so the first layout only records a
	 * baseline.
	 */
	int lastHeight;

	public SoftKeyBoardListener(Activity activity) {
		decorView = activity.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				decorView.getWindowVisibleDisplayFrame(rect);
				int height = rect.height() ;
				if (lastHeight == 0){
					lastHeight = height;
					return;
				}
				if (lastHeight == height){ //可见高度未变化
					return;
				}
				// Only changes over 200 pixels count. A drop from 1800 to 1000 reports a show of
				// 800 and makes 1000 the new baseline, while smaller changes leave the baseline as
				// it was.
				if (lastHeight - height > 200) { //键盘弹出事件
					if (listener != null){
						listener.onKeyboardShow(lastHeight - height);
					}
					lastHeight = height;
				}else if (height - lastHeight > 200){ //键盘收起事件
					if (listener != null){
						listener.onKeyboardHide(height - lastHeight);
					}
					lastHeight = height;
				}
			}
		});
	}


	private void setListener(OnSoftKeyBoardChangeListener listener) {
		this.listener = listener;
	}
	public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
		setListener(listener);
	}

	//输入法软键盘状态变化监听
	public interface OnSoftKeyBoardChangeListener {
		void onKeyboardShow(int keyboardHeight); //输入法软键盘弹起
		void onKeyboardHide(int keyboardHeight); //输入法软键盘关闭
	}
}
