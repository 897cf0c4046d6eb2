package com.mivaro.mobile.epa.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.mivaro.mobile.epa.permission.policy.RejectPolicy;
import com.mivaro.mobile.epa.permission.ui.DialogPermissionUi;
import com.mivaro.mobile.epa.permission.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The permission service of one screen. A refusal goes to the request's reject policy; without
 * one the callback hears it directly.
 */
public class PermissionManager implements PermissionService {

    private final Map<Integer, PermissionRequest2> pending = new HashMap<Integer, PermissionRequest2>();

    @Override
    public void checkPermission(PermissionRequest2 request) {
        if (isGranted(request)) {
            notifyResult(request, PermissionResult.CODE_GRANTED);
        } else {
            requestPermission(request);
        }
    }

    @Override
    public void requestPermission(PermissionRequest2 request) {
        Activity activity = request.getActivity();
        if (ActivityUtils.isUnusable(activity)) {
            return;
        }
        pending.put(request.getRequestCode(), request);
        activity.requestPermissions(new String[]{request.getPermission()}, request.getRequestCode());
    }

    @Override
    public void registerResumeListener(final PermissionRequest2 request) {
        final Activity activity = request.getActivity();
        if (ActivityUtils.isUnusable(activity)) {
            return;
        }
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new ResumeCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed != activity) {
                    return;
                }
                application.unregisterActivityLifecycleCallbacks(this);
                notifyResult(request, isGranted(request) ? PermissionResult.CODE_GRANTED
                        : PermissionResult.CODE_REJECTED_PERMANENTLY);
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    @Override
    public void showPermissionDialog(PermissionRequest2 request, boolean goSetting) {
        new DialogPermissionUi(this).showDialog(request, goSetting);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest2 request = pending.remove(requestCode);
        if (request == null) {
            return;
        }
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            notifyResult(request, PermissionResult.CODE_GRANTED);
            return;
        }
        boolean permanently = !activity.shouldShowRequestPermissionRationale(request.getPermission());
        RejectPolicy policy = request.getRejectPolicy();
        if (policy == null) {
            notifyResult(request, permanently ? PermissionResult.CODE_REJECTED_PERMANENTLY : PermissionResult.CODE_REJECTED);
        } else if (permanently) {
            policy.onRejectedPermanently(this, request);
        } else {
            policy.onRejected(this, request);
        }
    }

    private static boolean isGranted(PermissionRequest2 request) {
        Activity activity = request.getActivity();
        return activity != null
                && activity.checkSelfPermission(request.getPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    private static void notifyResult(PermissionRequest2 request, int code) {
        if (request.getCallback() != null) {
            request.getCallback().onPermissionResult(new PermissionResult(code, request.getPermission()));
        }
    }

    /** Lifecycle callbacks that only care for one activity's resume. */
    private abstract static class ResumeCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
