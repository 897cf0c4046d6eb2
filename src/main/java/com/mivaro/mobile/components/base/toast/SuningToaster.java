package com.mivaro.mobile.components.base.toast;

import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;

/**
 * The app's short toasts, under the name the pages use: the same one reused toast as SuningToast.
 */
public class SuningToaster extends SuningToast {
}
