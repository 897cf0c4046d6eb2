/*
 * Shows the custom keyboard as a separate window at the bottom of the screen, in place of the
 * system input method, for one EditText. A tap on the attached field calls onEditTextTouch, which
 * marks the keyboard as shown and focuses the field. It also posts handler messages that scroll
 * the activity's decor view when the field would sit under the keyboard, and then add the keyboard
 * window. dismiss() or loss of focus removes the window and undoes the scroll. The context must be
 * an Activity, because both the scroll and the window come from it.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.SafeActivityHandler;

public class NewPaySafeKeyboardPopWindow {

	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	private OnPopWindowsDismissListener dismissListener;
	private PayNewSafeKeyboard keyboard;
	private EditText editText;

	/**
	 * When true, the scroll waits 2000 ms instead of 100 ms.
	 */
	private boolean delayed = false;
	/**
	 * Set as soon as a show is requested, not when the window is added, so taps during the 100 ms
	 * delay do not schedule a second keyboard.
	 */
	private boolean shown = false;
	private int screenHeight;
	private int keyboardHeight;
	/**
	 * Screen y of the keyboard's top edge, used to decide how far a field must be scrolled up.
	 */
	private int keyboardTop;
	/**
	 * Records that the decor view was scrolled, so dismissal resets the scroll to 0 only when
	 * needed.
	 */
	private boolean scrollPending;
	
	private Context context;
	private LayoutInflater layoutInflater;
	private WindowManager keyboardWindowManager;
	private boolean autoShow = true;
	private boolean longPress;

	private NewPaySafeKeyboardPopWindow() {
		Context mContext = PayKernelApplication.getApplication();
		layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		EpaLog.debug("NewPaySafeKeyboardPopWindow", "metrics.heightPixels = " + metrics.heightPixels);
		screenHeight = metrics.heightPixels;
		keyboard = (PayNewSafeKeyboard) layoutInflater.inflate(R.layout.pay_kernel_keyboard_new_layout, null);
		keyboard.setOkListener(new PayNewSafeKeyboard.OnOkClickedListener() {

			@Override
			public void onOk() {
				dismiss();
			}
		});
		keyboard.setBackListener(new PayNewSafeKeyboard.OnBackDownListener() {

			@Override
			public void onBackDown() {
				dismiss();
			}
		});
		keyboard.setVisibility(View.VISIBLE);
		// If measuring yields no height, 300 dp is used instead. At density 3.0 that is 900 px, so
		// on a 1920 px screen keyboardTop becomes 1020.
		keyboard.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		keyboardHeight = keyboard.getMeasuredHeight();
		EpaLog.debug("NewPaySafeKeyboardPopWindow","metrics.density " + metrics.density);
		EpaLog.debug("NewPaySafeKeyboardPopWindow","metrics.densityDpi " + metrics.densityDpi);
		EpaLog.debug("NewPaySafeKeyboardPopWindow","metrics.scaledDensity " + metrics.scaledDensity);
		if(keyboardHeight <=0){
			keyboardHeight = (int)(300 * metrics.density);
		}
		keyboardTop = screenHeight - keyboardHeight;
	}

	public NewPaySafeKeyboardPopWindow(Context context) {
		this();
		setContext(context);
	}

	public NewPaySafeKeyboardPopWindow(Context context, EditText editText) {
		this(context);
		attachEditText(editText);
	}

	public NewPaySafeKeyboardPopWindow(Context context, EditText editText, int edittextsafetype) {
		this(context, editText);
		setKeyboardType(edittextsafetype);
	}

	/**
	 * 为true时，键盘已弹出或长按时不处理弹出键盘
	 * 
	 * @param longPress
	 */
	public void setLongPress(boolean longPress) {
		this.longPress = longPress;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 安全键盘类型
	 * 
	 * @param keyboardType
	 *            KeyboardType
	 */
	public void setKeyboardType(int keyboardType) {
		if (null != keyboard) {
			keyboard.setKeyboardType(keyboardType);
		}
	}

	/**
	 * 为EdittextView添加触摸事件及焦点监听
	 * 
	 * @param editText
	 */
	public void attachEditText(EditText editText) {
		this.editText = editText;

		if (null == keyboard) {
			return;
		}
		if(editText == null){
			return;
		}

		this.keyboard.attachEditText(editText);
		editText.setOnTouchListener(new View.OnTouchListener() {
			// Time of the last ACTION_DOWN, compared on ACTION_UP to tell a long press from a tap.
			long pressTime;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pressTime = SystemClock.elapsedRealtime();

					if (shown) {
						if (longPress) {
							return false;
						}
					}
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (autoShow) {
						EpaLog.debug("----NewPaySafeKeyboardPopWindow--ACTION_UP--", pressTime + "::" + (SystemClock.elapsedRealtime() - pressTime) + "::" + ViewConfiguration.getLongPressTimeout());
						// Nothing is shown when the keyboard is already up, or when long-press
						// handling is on and the press lasted longer than the system long-press
						// timeout.
						if (shown || (longPress && pressTime != 0 && SystemClock.elapsedRealtime() - pressTime > ViewConfiguration.getLongPressTimeout())) {
							return false;
						} else {
							onEditTextTouch((EditText) v, event);
						}
					}
				}

				// In verbose mode the touch reaches the EditText, so the system keyboard works.
				// Otherwise the touch is consumed, so the system input method never sees it.
				if (KernelConfig.verbose) {
					return false;
				} else {
					return true;
				}
			}

		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!v.hasFocus()) {
					dismiss();
				}
			}
		});
		if (!KernelConfig.verbose) {
			hideSoftInput(editText);
		}
	}

	public void setAutoShow(boolean autoShow) {
		this.autoShow = autoShow;
	}

	public void hideSoftInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) PayKernelApplication.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (editText != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 显示键盘，由onEditTextTouch()通过handler延时调用
	 */
	private void showKeyboard() {
		try{
			if (autoShow) {
				keyboard.setVisibility(View.VISIBLE);
				if (keyboardWindowManager == null) {
					// Resolved from the Activity once, then reused for every later add and remove
					// of the keyboard view.
					keyboardWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				}
				if (null == layoutParams) {
					layoutParams = new WindowManager.LayoutParams();
					layoutParams.format = PixelFormat.RGBA_8888;
					// FLAG_NOT_TOUCH_MODAL lets touches outside the keyboard reach the activity
					// window behind it.
					layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
					layoutParams.gravity = Gravity.BOTTOM;
					layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
					layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				}
				keyboardWindowManager.addView(keyboard, layoutParams);
				shown = true;
			}
		}catch(Exception e){
		}
	}

	public void show() {
		// With null arguments, the EditText given to attachEditText is used.
		onEditTextTouch(null, null);
	}

	public void onEditTextTouch(EditText editText, MotionEvent event) {
		if (KernelConfig.verbose) {
			return;
		} else {
			if (null == editText) {
				editText =  this.editText;
			}
			if (!shown ) {
				shown = true;
				int[] coord = new int[2];
				editText.getLocationOnScreen(coord);
				// Overlap in pixels between the field's bottom and the keyboard top. A field at
				// screen y 1500 with height 100, no decor scroll and keyboardTop 1320 gives 280,
				// so the decor view scrolls up by 280.
				int padding = coord[1] + ((Activity)context).getWindow().getDecorView().getScrollY() + editText.getHeight() - keyboardTop;
				if (padding > 5) {// 5 is epsilon
					scrollPending = true;
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = padding;
					int milisec = 100;
					if (delayed) {
						milisec = 2000;
					}
					handler.sendMessageDelayed(msg, milisec);
				}
				Message msg1 = handler.obtainMessage();
				msg1.what = 2;
				// The keyboard window is added 100 ms later through the handler, while focus moves
				// to the field right away.
				handler.sendMessageDelayed(msg1, 100);
				focusEditText(editText, event);
			}
		}
	}
	public boolean focusEditText(EditText editText, MotionEvent event) {
		editText.requestFocus();
		editText.setSelection(editText.length());
		hideSoftInput(editText);
		return true;
	}

	private SafeActivityHandler handler = new SafeActivityHandler((Activity)context) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					((Activity)context).getWindow().getDecorView().scrollTo(0, msg.arg1);
					break;
				case 2:
					showKeyboard();
					break;
			}
		}
	};

	/**
	 * 设置键盘删除回调
	 * @param onDeleteClickedListener
     */
	public void setOnDeleteClickedListener(
			PayNewSafeKeyboard.OnDeleteClickedListener onDeleteClickedListener) {
		if (null != keyboard) {
			keyboard.setDeleteListener(onDeleteClickedListener);
		}
	}

	public void dismiss() {
		dismissKeyboard(true);
	}

	/**
	 * Passing false removes the keyboard without calling the dismiss listener.
	 */
	public void dismissKeyboard(boolean shouldPerInvokeDismissListener) {
		try {
			if (scrollPending) {
				scrollPending = false;
				((Activity)context).getWindow().getDecorView().scrollTo(0, 0);
			}
			if (shown) {
				shown = false;
				// The view is removed only while shown is true, so a second dismissal does
				// nothing.
				keyboardWindowManager.removeView(keyboard);
				if (dismissListener != null && shouldPerInvokeDismissListener) {
					dismissListener.onDismiss();
				}
			}
		} catch (Exception e) {
		}
	}


	public interface OnPopWindowsDismissListener {
		void onDismiss();
	}


}
