package com.mivaro.mobile.microshop.utils;

import android.app.Activity;

/**
 * The status bar text colour of WindowStyleUtils, under the name the share pages use.
 */
public class ImmersiveUtils extends WindowStyleUtils {

}
