/*
 * Forwards each time request, with the caller's context, to the shared TimeProvider instance.
 */
package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;

import com.mivaro.mobile.epa.riskinfomodule.util.time.TimeProvider;

public class TimeUtil2 {

	public static long getTime(Context context){
		return TimeProvider.getInstance().getTime(context);
	}
	
}
