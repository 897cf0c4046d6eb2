package com.selterel.base.androidcomponent.base;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.selterel.authority.utils.PermissionCheck;

/**
 * Base of the live module's screens: on create it shows the layout that getLayout() names, then
 * runs initView(), initData(savedInstanceState) and, unless initData finished the page, initListener() in that order. The runtime
 * permissions that requiredPermissions() names are asked for when they are not all granted.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView();
        initData(savedInstanceState);
        if (!isFinishing()) {
            initListener();
        }
        String[] permissions = requiredPermissions();
        if (permissions != null && permissions.length > 0 && !PermissionCheck.checkPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 0x100;

    /** The runtime permissions the screen needs, or null. */
    public String[] requiredPermissions() {
        return null;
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
