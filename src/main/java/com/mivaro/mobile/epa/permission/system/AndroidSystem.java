/*
 * Declares a single setup hook that receives an Android Context.
 */
package com.mivaro.mobile.epa.permission.system;

import android.content.Context;

public interface AndroidSystem {
    void initialize(Context context);
}
