package com.mivaro.mobile.mp.snmodule.exception;

import android.app.Activity;

import java.util.Map;

/**
 * Host side of the errors that a mini program reports.
 */
public interface ExceptionsInterface {
    void miniProgramError(Activity activity, Map<String, String> data);
}
