/*
 * Shows an array of strings as single-line, centred TextViews, one per row, and cuts long text
 * with an ellipsis. Text colour and background are applied only when a row view is first created,
 * so setTextColor and setBackgroundRes affect only rows built after the call. Recycled rows keep
 * their first style and only receive new text.
 */
package com.mivaro.mobile.microshop.pingou.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.base.widget.SuningActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringListAdapter extends BaseAdapter {
	private List<String> items = new ArrayList<>();

	private SuningActivity activity;
	/**
	 * Stays 0, a fully transparent colour, if setTextColor is never called.
	 */
	private int textColor;
	private int backgroundRes;

	public StringListAdapter(SuningActivity activity){
		this.activity = activity;
	}

	/**
	 * Replaces all items without notifying observers. A null array throws after the list has
	 * already been cleared.
	 */
	public void setItems(String[] items){
		this.items.clear();
		this.items.addAll(Arrays.asList(items));
	}

	public void setBackgroundRes(int res){
		backgroundRes = res;
	}

	public void setTextColor(int color){
		textColor = color;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		View rootView;

		if (convertView == null){
			holder = new TextViewHolder();
			rootView = new TextView(activity);
			holder.textView = (TextView)rootView;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			holder.textView.setLayoutParams(params);
			holder.textView.setGravity(Gravity.CENTER);
			holder.textView.setMaxLines(1);
			holder.textView.setEllipsize(TextUtils.TruncateAt.END);
			// A value of 0 or less means no background resource is set.
			if (backgroundRes > 0)
				holder.textView.setBackgroundResource(backgroundRes);
			holder.textView.setTextColor(textColor);
			holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// The tag carries the holder, so a recycled row skips creation and styling.
			rootView.setTag(holder);
		} else {
			rootView = convertView;
			holder = (TextViewHolder)rootView.getTag();
		}

		// Position ranges over getCount, so it always indexes within items.
		holder.textView.setText(items.get(position));
		return rootView;
	}

	private class TextViewHolder{
		TextView textView;
	}
}
