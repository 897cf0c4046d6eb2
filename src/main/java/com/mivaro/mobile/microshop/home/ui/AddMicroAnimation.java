/*
 * Declares a callback that receives a view when an add-to-cart animation ends.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.view.View;

public class AddMicroAnimation {

    /**
     * 加购动画回调
     */
    public interface AddGoodAnimCallBack {
        public void onGoodAnimationEnd(View v);
    }
}
