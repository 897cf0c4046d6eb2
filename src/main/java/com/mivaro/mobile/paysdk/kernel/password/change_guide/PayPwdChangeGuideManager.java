/*
 * Singleton that launches the change-password guide and carries its outcome back to the caller.
 * startChangeGuide stores the listener and forwards the bundle as intent extras. finishGuide
 * closes every activity on PayActivityStack and then reports the result. Only one listener is
 * kept, so a second start replaces the first one's listener.
 */
package com.mivaro.mobile.paysdk.kernel.password.change_guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.PayActivityStack;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig.CashierResult;

public class PayPwdChangeGuideManager {
	
	private PayPwdChangeGuideListener listener;
	private static PayPwdChangeGuideManager instance;
	
	public static synchronized PayPwdChangeGuideManager getInstance() {
	    if (instance == null) {
	        instance = new PayPwdChangeGuideManager();
	    }
	    return instance;
	}

	public void startChangeGuide(Activity activity, Bundle bundle, PayPwdChangeGuideListener listener) {
		this.listener = listener;
		Intent intent = new Intent(activity, PayPwdChangeGuideActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	public void finishGuide(CashierResult result) {
	    PayActivityStack.getInstance().finishAll();
		if (listener != null) {
		    listener.onResult(result);
		}
	}
	
	public interface PayPwdChangeGuideListener {
	    void onResult(CashierResult result);
	}
}
