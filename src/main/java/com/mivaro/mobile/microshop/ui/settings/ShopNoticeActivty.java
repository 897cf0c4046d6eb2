/*
 * Shows a page in a WebView under a title bar. The title text and the address to load come from
 * the "title" and "url" extras of the starting intent, and the back view finishes the activity.
 */
package com.mivaro.mobile.microshop.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

/**
 * 按传入的标题和地址显示网页，如开店须知
 */
public class ShopNoticeActivty extends Activity implements View.OnClickListener {

	private WebView webView;
	
	private String title = "", url = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, since a window feature can only be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_shopnotice);
		
		Intent intent = getIntent();
		// The extras replace the empty defaults; an extra that is absent yields null.
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		
		initViews();
	}
	
	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.titleTv);
		tv.setText(title);
		findViewById(R.id.backView).setOnClickListener(this);
		
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(url);;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backView: { // back
				finish();
			}
			break;
			
		}
	}
}
