package com.selterel.authority;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Asks for runtime permissions on behalf of an activity, through a view-less fragment added to
 * it, and reports the answer to a PermissionListener.
 */
public class PermissionRequester {

    private static final String TAG = "PermissionRequester";
    private static final int REQUEST_CODE = 0x51;

    public static void request(FragmentActivity activity, PermissionListener listener, String... permissions) {
        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.listener = listener;
            Bundle args = new Bundle();
            args.putStringArray("permissions", permissions);
            fragment.setArguments(args);
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /** Makes the request once it is attached and removes itself when answered. */
    public static class RequestFragment extends Fragment {

        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] permissions = getArguments() != null ? getArguments().getStringArray("permissions") : null;
            if (permissions == null || permissions.length == 0) {
                finish(true);
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            finish(granted);
        }

        private void finish(boolean granted) {
            if (listener != null) {
                if (granted) {
                    listener.onGranted();
                } else {
                    listener.onDenied();
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
