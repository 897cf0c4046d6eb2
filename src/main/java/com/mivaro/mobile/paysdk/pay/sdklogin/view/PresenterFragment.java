/*
 * Base fragment that creates its presenter once in onCreate, from the subclass factory, and keeps
 * it in the protected presenter field.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.common.BaseFragment;

public abstract class PresenterFragment<P> extends BaseFragment {

    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = createPresenterObject();
        }
    }

    protected abstract P createPresenterObject();
}
