package com.selterel.base.androidcomponent.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the live module's screens: on create it shows the layout that getLayout() names, then
 * runs initView(), initListener() and initData(savedInstanceState) in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView();
        initListener();
        initData(savedInstanceState);
    }

    /** The layout resource of the screen. */
    public abstract int getLayout();

    /** Looks up the views of the layout. */
    public void initView() {
    }

    /** Sets the views' listeners. */
    public void initListener() {
    }

    /** Loads the screen's data. */
    public void initData(Bundle savedInstanceState) {
    }
}
