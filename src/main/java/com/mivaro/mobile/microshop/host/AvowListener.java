/*
 * Callback that receives the clicked view when the notice dialog's button is pressed.
 */
package com.mivaro.mobile.microshop.host;

import android.view.View;

public interface AvowListener {
    public void onAvowClick(View v);
}
