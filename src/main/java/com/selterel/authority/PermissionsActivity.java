/*
 * Activity whose only job is to request the permissions passed in its PERMISSIONS extra, show a
 * granted or denied toast, and close.
 */
package com.selterel.authority;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.selterel.authority.utils.PermissionCheck;

/**
 * 申请 Intent 中 PERMISSIONS 所列权限，结果以 Toast 提示后关闭
 */
public class PermissionsActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate because window features must be requested before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        String[] PERMISSIONS = (String[]) getIntent().getSerializableExtra("PERMISSIONS");
        PermissionCheck.requestPermissions(PermissionsActivity.this, new PermissionCheck.CheckPermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                Toast.makeText(PermissionsActivity.this, granted ? "权限通过" : "权限拒绝，可在设置中开启", Toast.LENGTH_SHORT).show();
                // The activity finishes only from this callback, which PermissionCheck invokes on
                // API 23 and above.
                finish();
            }
        }, 1, PERMISSIONS);
    }

}
