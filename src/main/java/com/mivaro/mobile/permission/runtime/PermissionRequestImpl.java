package com.mivaro.mobile.permission.runtime;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;

import com.mivaro.mobile.permission.Action;
import com.mivaro.mobile.permission.PermissionManager;
import com.mivaro.mobile.permission.core.PermissionCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the system for the permissions not yet held, through a fragment without a view added to
 * the requesting activity, which receives the system's answer. Outside an activity nothing can
 * be asked, and the missing permissions count as refused.
 */
public class PermissionRequestImpl implements PermissionRequest {

    private static final String FRAGMENT_TAG = "permission_request_fragment";

    private static final int REQUEST_CODE = 0x5e1;

    private final PermissionCore core;

    private final String[] permissions;

    private Action<List<String>> granted;

    private Action<List<String>> denied;

    public PermissionRequestImpl(PermissionCore core, String... permissions) {
        this.core = core;
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    @Override
    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    @Override
    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    @Override
    public void start() {
        List<String> missing = getDenied();
        if (missing.isEmpty()) {
            dispatch();
            return;
        }
        Activity activity = core.getActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.isFinishing()) {
            dispatch();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.toRequest = missing.toArray(new String[0]);
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private List<String> getDenied() {
        List<String> result = new ArrayList<String>();
        for (String permission : permissions) {
            if (!PermissionManager.hasPermission(core.getContext(), permission)) {
                result.add(permission);
            }
        }
        return result;
    }

    private void dispatch() {
        List<String> refused = getDenied();
        if (refused.isEmpty()) {
            if (granted != null) {
                granted.onAction(new ArrayList<String>(Arrays.asList(permissions)));
            }
        } else if (denied != null) {
            denied.onAction(refused);
        }
    }

    /**
     * Makes the system request when it is added and removes itself after the answer.
     */
    public static class RequestFragment extends Fragment {

        PermissionRequestImpl request;

        String[] toRequest;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(toRequest, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            PermissionRequestImpl done = request;
            request = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (done != null) {
                done.dispatch();
            }
        }
    }
}
