/*
 * Shows a NewSafeKeyboard in its own window at the bottom of the screen for a bound EditText, in
 * place of the system soft keyboard. A touch on the field, or show(), works out how far the
 * field's bottom edge falls below the keyboard's top edge. It then posts delayed messages to the
 * handler: one to scroll the activity's content view up by that overlap, one to add the keyboard
 * window. dismiss undoes both steps: it scrolls the content back, cancels a pending add and
 * removes the window. The showing and scrolled flags pair each show with one dismiss. The context
 * must be an Activity, because getContentView casts it.
 */
package com.mivaro.mobile.epa.customsecuritykeyboard.safekeyboard;

import com.mivaro.mobile.mpaas.safekeyboard.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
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

import com.mivaro.mobile.epa.customsecuritykeyboard.R;

import java.util.Objects;

public class NewSafeKeyboardPopWindow {

	private static final String TAG = "NewSafeKeyboardPopWindow";
	private static final int ADJUST_PADDING = 1;
	private static final int REFRESH_SHOW_VIEW = 2;
	private static final int TIME_DELAYED_REFRESH_SHOW = 100;

	private EditText editText;
	private WindowManager windowManager;
	private NewSafeKeyboard keyboard;
	private boolean showing;
	/**
	 * Screen Y of the keyboard's top edge, fixed once in initialize and compared against field
	 * positions in showPopWindow.
	 */
	private int keyboardY;
	private int screenHeight;

	private boolean longPressEnabled;
	private OnPopWindowsDismissListener dismissListener;

	private Context context;
	private int keyboardHeight;
	private WindowManager.LayoutParams layoutParams;
	private boolean delayed = false;

	private boolean scrolled;
	private boolean secureMode = false;
	private boolean disorderEnabled = false;
	private KeyboardDisorderSwitch disorderSwitch = new KeyboardDisorderSwitch();


	/**
	 * Runs the deferred steps that showPopWindow posts, on the looper of the thread that built
	 * this object. ADJUST_PADDING scrolls the content view by arg1 pixels, and REFRESH_SHOW_VIEW
	 * adds the keyboard window.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ADJUST_PADDING:
					// 输入框被挡住，需要向上移动父容器
					View parent = getContentView();
					if (parent != null) {
						parent.scrollTo(0, msg.arg1);
					}
					break;
				case REFRESH_SHOW_VIEW:
					addKeyboardView();
					break;
			}
		}
	};

	/**
	 * A null context fails here at once with a NullPointerException, instead of later inside
	 * initialize.
	 */
	public NewSafeKeyboardPopWindow(Context ctx) {
		Objects.requireNonNull(ctx, "context == null");
		initialize(ctx);
	}

	public NewSafeKeyboardPopWindow(Context ctx, EditText edit) {
		this(ctx);
		this.attachEditText(edit);
	}

	/**
	 * inputType is handed unchanged to the keyboard's setInputMode.
	 */
	public NewSafeKeyboardPopWindow(Context ctx, EditText edit, int inputType) {
		this(ctx, edit);
		setKeyboardMode(inputType);
	}

	/**
	 * Computes the usable screen height and the keyboard size that showPopWindow needs. For
	 * example, heightPixels 1920 with a 144 px navigation bar gives screenHeight 1776; an
	 * unmeasurable keyboard at density 3 becomes 900 px, so keyboardY is 876.
	 */
	private void initialize(final Context ctx) {
		this.context = ctx;
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		Logger.log(TAG, "checkDeviceHasNavigationBar(context) = " + hasNavigationBar(ctx));
		Logger.log(TAG, "getNavigationBarHeight(context) = " + getNavigationBarHeight2(ctx));

		Logger.log(TAG, "metrics.heightPixels = " + metrics.heightPixels);
		screenHeight = metrics.heightPixels;
		if (hasNavigationBar(ctx)) {
			screenHeight -= getNavigationBarHeight2(ctx);
		}
		// The layout's root view must be a NewSafeKeyboard, or this cast throws.
		keyboard = (NewSafeKeyboard) inflater.inflate(R.layout.customsecurity_keyboard_new_layout, null);
		// Both the OK key and the back key close the window through dismiss(), so the listener is
		// notified.
		keyboard.setOnOkClickedListener(new NewSafeKeyboard.OnOkClickedListener() {
			@Override
			public void onOkClicked() {
				dismiss();
			}
		});
		keyboard.setOnBackDownListener(new NewSafeKeyboard.OnBackDownListener() {
			@Override
			public void onBackDown() {
				dismiss();
			}
		});
		keyboard.setVisibility(View.VISIBLE);
		keyboard.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		keyboardHeight = keyboard.getMeasuredHeight();
		Logger.log(TAG, "metrics.density " + metrics.density);
		// The fallback of 300 dp applies when measuring yields no height.
		if (keyboardHeight <= 0) {
			keyboardHeight = (int) (300 * metrics.density);
		}
		Logger.log(TAG, "screenHeight " + screenHeight);
		// Y coordinate of the keyboard's top edge
		keyboardY = screenHeight - keyboardHeight;
		Logger.log(TAG, "keyboardY " + keyboardY);

	}

	/**
	 * show newSafeKeyboard panel
	 *
	 * @see #show()
	 * @see #dismiss()
	 */
	private void showPopWindow(EditText sourceView, MotionEvent event) {
		boolean secure = secureMode && disorderEnabled;
		// Keyboard shuffling.
		keyboard.setRandomNumbers(secure);

		// show() passes null here, so the attached editText is used instead and the event stays
		// null.
		EditText editTextOnTouch = sourceView != null ? sourceView : editText;
		// While the keyboard is up, further touches only reshuffle the keys; no new messages are
		// posted.
		if (!showing) {
			showing = true;

			int[] location = new int[2];
			editTextOnTouch.getLocationOnScreen(location);
			int y = location[1];
			int yOffset = 0;
			View parent = getContentView();
			if (parent != null) {
				yOffset = parent.getScrollY();
				Logger.log(TAG, "showPop " + "==getScrollY" + parent.getScrollY());
			}
			// The overlap is the field's bottom in content coordinates (screen Y plus the current
			// scroll) minus the keyboard top. For example, y 1000, scroll 0, height 120 and
			// keyboardY 876 give 244.
			int padding = y + yOffset + editTextOnTouch.getHeight() - keyboardY;
			// Overlaps of 5 px or less are ignored, and the scroll never exceeds the keyboard
			// height.
			if (padding > 5) {
				if (padding > keyboardHeight) {
					padding = keyboardHeight;
				}
				// Marks that the content was moved, so dismiss knows to scroll it back to 0.
				scrolled = true;
				Message message = handler.obtainMessage();
				message.what = ADJUST_PADDING;
				message.arg1 = padding;
				int delay = TIME_DELAYED_REFRESH_SHOW;
				// When the delayed flag is set, the scroll waits 2000 ms instead of 100 ms.
				if (delayed) {
					delay = 2000;
				}
				handler.sendMessageDelayed(message, delay);
			}
			Message message = handler.obtainMessage();
			message.what = REFRESH_SHOW_VIEW;
			// The window is added 100 ms later; dismiss removes this message if it has not run
			// yet.
			handler.sendMessageDelayed(message, TIME_DELAYED_REFRESH_SHOW);
			// The event is not used; the field takes focus, the cursor moves to the end and the
			// system soft input is hidden.
			handleEditTouch(editTextOnTouch, event);
		}
	}

	/**
	 * Determine whether the presence of virtual navigation key
	 * 判断设备是否有虚拟导航键
	 */
	private boolean hasNavigationBar(Context context) {
		boolean hasMenuKey = true;
		// Before API 14 hasMenuKey stays true, so no navigation bar is reported there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
		}
		return !hasMenuKey;
	}

	/**
	 * Get the height of the navigation
	 * 获取虚拟导航键高度
	 */
	private int getNavigationBarHeight2(Context context) {
		Resources resources = context.getResources();
		// getIdentifier returns 0 when the system dimension is absent, and then 96 px is assumed.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		int result;
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId);
		} else {
			result = 96;
		}
		return result;
	}


	private void addKeyboardView() {
		keyboard.setVisibility(View.VISIBLE);
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		// The layout params are built once on the first add and reused for every later show.
		if (layoutParams == null) {
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.format = PixelFormat.RGBA_8888;
			// FLAG_SECURE keeps the keys out of screenshots and non-secure displays.
			// FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the activity below.
			int x = WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			layoutParams.flags = x;
			layoutParams.gravity = Gravity.BOTTOM;
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		// A failed addView is logged rather than thrown, and showing stays true.
		try {
			windowManager.addView(keyboard, layoutParams);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Returns the first child of android.R.id.content, the root of the activity's own layout,
	 * which is the view that gets scrolled.
	 */
	private View getContentView() {
		if (context != null) {
			return ((ViewGroup) ((Activity) context).getWindow().getDecorView()
					.findViewById(android.R.id.content)).getChildAt(0);
		} else {
			return null;
		}
	}

	/**
	 * show newSafeKeyboard panel
	 *
	 * @see #show()
	 * @see #dismiss()
	 */
	public void show() {
		showPopWindow(null, null);
	}

	/**
	 * 输入类型设置
	 */
	public void setKeyboardMode(int mode) {
		if (keyboard != null) {
			keyboard.setInputMode(mode);
		}
	}


	/**
	 * Binds the keyboard to the field and replaces its touch listener and focus listener. With a
	 * null field only the reference is stored.
	 */
	public void attachEditText(EditText edit) {
		this.editText = edit;
		if (keyboard != null && editText != null) {
			keyboard.bindEditText(editText);
			editText.setOnTouchListener(new View.OnTouchListener() {
				// Time of the last ACTION_DOWN; it is 0 before any press, which skips the
				// long-press check.
				long touchTime;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false hands the event to the EditText itself, but only while
					// showing with longPressEnabled, on a press or on a release after the
					// long-press timeout.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						touchTime = SystemClock.elapsedRealtime();
						if (showing && longPressEnabled) {
							return false;
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (showing && longPressEnabled && touchTime != 0) {
							if (SystemClock.elapsedRealtime() - touchTime > ViewConfiguration.getLongPressTimeout()) {
								return false;
							}
						}
						showPopWindow((EditText) v, event);
					}
					// Consuming every other event keeps the EditText's own touch handling from
					// running.
					return true;
				}
			});
			editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Losing focus closes the keyboard window.
					if (!v.hasFocus()) {
						dismiss();
					}
				}
			});
		}
	}

	public void setDeleteListener(NewSafeKeyboard.OnDeleteClickedListener listener) {
		if (keyboard != null) {
			keyboard.setOnDeleteClickedListener(listener);
		}
	}

	/**
	 * The scroll is undone even when not showing. The listener is called only when animation is
	 * true and the removal succeeded.
	 */
	public void dismiss(boolean animation) {
		if (scrolled) {
			scrolled = false;
			View parent = getContentView();
			if (parent != null) {
				parent.scrollTo(0, 0);
			}
		}

		if (showing) {
			showing = false;
			try {
				if (handler != null) {
					handler.removeMessages(REFRESH_SHOW_VIEW);
				}
				if (keyboard != null) {
					keyboard.dismissPreview();
				}
				// removeView throws if the window was never added, for example when dismissed
				// within 100 ms. The exception is caught and logged, and the listener is skipped.
				windowManager.removeView(keyboard);
				if (dismissListener != null) {
					if (animation) {
						dismissListener.onDismiss();
					}
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 * Always returns true, and the event argument is ignored.
	 */
	public boolean handleEditTouch(EditText editText, MotionEvent event) {
		editText.requestFocus();
		editText.setSelection(editText.length());
		hideSoftInput(editText);
		return true;
	}

	public void dismiss() {
		dismiss(true);
	}

	public void hideSoftInput(EditText editText2) {
		if (editText2 != null) {
			InputMethodManager mgr = (InputMethodManager) editText2.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS hides the soft input unless it was shown with SHOW_FORCED.
			mgr.hideSoftInputFromWindow(editText2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public interface OnPopWindowsDismissListener {
		void onDismiss();
	}
}
