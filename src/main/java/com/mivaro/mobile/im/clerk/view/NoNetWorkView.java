/*
 * Clickable no-network banner: it inflates view_no_network into itself and, when its container is
 * tapped, launches the system settings screen.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

public class NoNetWorkView extends RelativeLayout implements View.OnClickListener {
	private RelativeLayout container;
	private TextView tipText;

	public NoNetWorkView(Context context) {
		super(context);
		init();

	}

	public NoNetWorkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NoNetWorkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_no_network,
				this, true);
		container = ((RelativeLayout) findViewById(R.id.relativelayout_no_network));
		container.setOnClickListener(this);
		tipText = ((TextView) findViewById(R.id.tv_no_network));
	}

	/**
	 * From API 14 the general settings action is used. Below that, an explicit component names the
	 * wireless settings activity inside the settings package.
	 */
	private void openNetworkSettings() {
		Intent intent = new Intent();
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 14) {
			intent = new Intent(Settings.ACTION_SETTINGS);
		} else {
			ComponentName component = new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setClassName(component.getPackageName(),
					component.getClassName());
		}
		// Started from the view's own context with no extra flags; if no activity resolves,
		// ActivityNotFoundException is thrown from here and not caught.
		getContext().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		openNetworkSettings();
	}
}
