/*
 * Screen shown when the session has been ended, showing an optional "message" extra from the
 * intent. Its button logs out through AppManager, opens the login screen and finishes this
 * activity. Back and Menu key presses are consumed, so the user cannot leave without pressing the
 * button.
 */
package com.mivaro.mobile.im.clerk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.control.app.AppManager;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.account.LoginManager;

public class KickOffLineActivity extends Activity {

	private Button kickButton;
	
	private TextView messageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting a window feature after setContentView makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Window.FEATURE_NO_TITLE must go first
		setContentView(R.layout.activity_kick_offline);
		messageView = (TextView) findViewById(R.id.dialog_body);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			String message = bundle.getString("message");
			// A missing or empty message keeps the layout's default text.
			if(!TextUtils.isEmpty(message)){
				messageView.setText(message);
			}
		}
		
		kickButton = (Button) findViewById(R.id.kick_button);
		kickButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AppManager.getInstance().logout();
				LoginManager.getInstance().toLogin(KickOffLineActivity.this);
				finish();
			}
			
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes these keys so they have no effect here.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
