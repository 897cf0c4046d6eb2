/*
 * Makes a row checkable by forwarding isChecked, setChecked and toggle to its second child, which
 * must implement Checkable.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

	private Checkable checkable;

	public CheckableLinearLayout(Context context, AttributeSet attributesSet) {
		super(context, attributesSet);
	}

	@Override
	public boolean isChecked() {
		return checkable.isChecked();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child is captured only after inflation; calling the Checkable methods earlier, or
		// with fewer than two children, fails.
		checkable = (Checkable) getChildAt(1);
	}

	@Override
	public void setChecked(boolean checked) {
		checkable.setChecked(checked);
	}

	@Override
	public void toggle() {
		checkable.toggle();
	}
}
