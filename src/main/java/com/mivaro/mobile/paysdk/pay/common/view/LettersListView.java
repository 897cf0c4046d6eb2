/*
 * Vertical index strip that draws each entry of a string array resource in an equal horizontal
 * band and reports which entry the finger is over. onDraw and onTouchEvent use the same band math,
 * height divided by the entry count, so a touched band matches the letter drawn there.
 * selectedIndex links the two by highlighting the touched entry until the finger lifts.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;

/**
 * 首字母筛选列表
 *
 */
public class LettersListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s, MotionEvent event);
	}

	private String[] letters;

	/**
	 * -1 means no entry is highlighted.
	 */
	int selectedIndex = -1;

	Paint paint;
	boolean dimBackground = false;

	OnTouchingLetterChangedListener listener;

	private void initView() {
		letters = CashierApplication.getApplication().getResources().getStringArray(R.array.paysdk_uppercase_letters);
		paint = new Paint();
	}

	public LettersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dimBackground) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		int width = getWidth();

		EpaLog.debug("w:" + getWidth() + "H:" + getHeight());

		// This is integer division: with a height of 610 and 20 entries each band is 30 px, which
		// leaves 10 px unused at the bottom.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			// Text size is 80% of the smaller of band height and view width; for example, 30 px
			// bands in a 24 px wide view give a size of 19.2.
			if (width > singleHeight) {
				paint.setTextSize((float) (singleHeight * 0.8));
			} else {
				paint.setTextSize((float) (width * 0.8));
			}
			paint.setColor(PayResourceUtils.getColor3(R.color.paysdk_color_blue));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// 选中的状态
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			EpaLog.debug("mLetters=" + letters[i]);
			// The baseline sits at the bottom edge of band i, so entry 0 is drawn at y =
			// singleHeight.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Resetting on each pass keeps the selected entry's color and fake bold from carrying
			// over to later entries; the loop sets every value again.
			paint.reset();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// The listener is called without a null check, so it must be set before any touch arrives.
		final OnTouchingLetterChangedListener listener = this.listener;
		final double viewHeight = this.getHeight();
		// Maps y to a band using floating-point height; for example, y = 95 in a 600 px view with
		// 20 entries gives 95 / 30, which is band 3. The int cast truncates toward zero, so a y
		// less than one band above the top still maps to 0.
		final int c = (int) ((event.getY() / (viewHeight / (double) letters.length)));

		String maskText = "";
		if (c >= 0 && c < letters.length) {
			maskText = letters[c];
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				listener.onTouchingLetterChanged(maskText, event);
				selectedIndex = c;
				invalidate();
				break;

			case MotionEvent.ACTION_MOVE:
				listener.onTouchingLetterChanged(maskText, event);
				selectedIndex = c;
				invalidate();
				break;

			case MotionEvent.ACTION_UP:
				dimBackground = false;
				listener.onTouchingLetterChanged(maskText, event);
				// Lifting the finger clears the highlight but still reports the last entry.
				selectedIndex = -1;
				invalidate();
				break;
			}
			return true;
		} else {
			// Outside the bands the selection is cleared and an empty string is reported, and the
			// event is still consumed.
			dimBackground = false;
			selectedIndex = -1;
			invalidate();
			listener.onTouchingLetterChanged("", event);
			return true;
		}
	}

}
