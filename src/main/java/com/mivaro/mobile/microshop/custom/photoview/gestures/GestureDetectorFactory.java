/*
 * Chooses a GestureDetector implementation based on the running SDK level. Below ECLAIR it uses
 * BaseGestureDetector, and below FROYO it uses MultiPointerGestureDetector. Otherwise it uses
 * ModernGestureDetector. The listener is attached before the detector is returned, so the result
 * can receive touch events at once.
 */
package com.mivaro.mobile.microshop.custom.photoview.gestures;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

	public static GestureDetector create(Context context,
			OnGestureListener l) {

		GestureDetector gestureDetector;

		final int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
			gestureDetector = new BaseGestureDetector(context);
		} else if (sdkVersion < Build.VERSION_CODES.FROYO) {
			gestureDetector = new MultiPointerGestureDetector(context);
		} else {
			gestureDetector = new ModernGestureDetector(context);
		}
		gestureDetector.setOnGestureListener(l);
		return gestureDetector;
	}
}
