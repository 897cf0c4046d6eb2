package com.mivaro.mobile.mp.iar;

import android.app.Activity;

/**
 * Host side of the IAR dialog: shows it and hands its data back.
 */
public interface IarInterface {
    void showIarDialog(Activity activity, IarListener listener);

    interface IarListener {
        void onIarResult(String data);
    }
}
