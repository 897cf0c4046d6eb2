/*
 * Lays loading and error views over a container found by id in an activity's window. The
 * constructor inflates both views, stacks them centered in a RelativeLayout, adds that layout to
 * the parent so it fills it, and hides both. show and showWithMessage then reveal the loading view
 * over a gray background, and hide takes it away again.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;

public class LoadView {

	private View loadingView;
	private View errorView;
	private RelativeLayout container;
	private ViewGroup parent;

	public static interface Retry {

	}

	public LoadView(Activity activity, int containViewId) {
		loadingView = activity.getLayoutInflater().inflate(R.layout.paysdk_loading, null);
		errorView = activity.getLayoutInflater().inflate(R.layout.paysdk_loaderror, null);

		parent = (ViewGroup) activity.getWindow().findViewById(containViewId);
		container = new RelativeLayout(activity);
		initViews();
	}

	private void attachContainer() {
		// If the id is not found, the container is never attached, and later show calls change
		// views that are not on screen.
		if (parent != null)
			parent.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}

	private void initViews() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		// 加载中
		container.addView(loadingView, params);
		// 加载失败
		container.addView(errorView, params);

		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(containerParams);
		attachContainer();
	}

	public void show() {
		// A null message keeps whatever text the loading layout already holds.
		showWithMessage(null);
	}

	public void hide() {
		// hide does not touch errorView's visibility; only the loading view and the container are
		// hidden.
		loadingView.setVisibility(View.GONE);
		container.setVisibility(View.GONE);
		container.setBackgroundColor(Color.TRANSPARENT);
	}

	public void showWithMessage(String message) {
		container.setVisibility(View.VISIBLE);
		// 加载中
		if (message != null) {
			TextView tx = (TextView) loadingView.findViewById(R.id.loading_txt);
			tx.setText(message);
		}
		// An empty click listener makes the container clickable, so taps on the overlay are
		// consumed and do not reach the views underneath.
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		container.setBackgroundResource(R.drawable.paysdk_bg_whole_gray);
		loadingView.setVisibility(View.VISIBLE);
	}
}
