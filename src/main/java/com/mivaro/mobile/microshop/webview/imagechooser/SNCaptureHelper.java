/*
 * Starts a camera capture from an activity and reports the result to a listener as one
 * SNAlbumItem, or null. capture finds or adds a tagged, UI-less CaptureResultFragment, creates a
 * CameraCaptureHelper bound to the activity and fragment, and gives it a CaptureConfig built from
 * the builder's values. The fragment then launches the camera and receives the result. It keeps
 * the helper so it can read the saved image Uri and path when the result arrives.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;

import androidx.annotation.Nullable;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class SNCaptureHelper {
    private boolean enabled;
    private String directory;
    private String tag;
    private OnCaptureResultListener listener;

    private SNCaptureHelper(Builder builder) {
        this.enabled = builder.enabled;
        this.directory = builder.directory;
        this.tag = builder.tag;
        this.listener = builder.listener;
    }

    public void capture(Activity activity) {
        try {
            // Returns at once for a null or finishing activity; any exception inside is logged and
            // the listener is not called.
            if (activity == null || activity.isFinishing()) return;
            final CaptureResultFragment fragment = getOrAddFragment(activity);
            if (fragment != null) {
                CameraCaptureHelper helper = new CameraCaptureHelper(activity, fragment);
                // The config must be set before startCapture, which launches the camera right
                // away.
                helper.setCaptureConfig(new CaptureConfig(enabled, directory, tag));
                fragment.startCapture(activity, helper, new SNCaptureHelper.OnCaptureResultListener() {
                    @Override
                    public void onCaptured(SNAlbumItem item) {
                        if (listener != null) {
                            listener.onCaptured(item);
                        }
                    }
                });
            }
        } catch (Exception e) {
            SuningLog.e(e.getMessage());
        }
    }

    private CaptureResultFragment getOrAddFragment(Activity activity) {
        final FragmentManager fragmentManager = activity.getFragmentManager();
        // This tag differs from the album selector's, so both fragments can sit on one activity
        // without either finding the other.
        Fragment resultFragment = fragmentManager.findFragmentByTag("sn_capture_for_result_fragment");
        if (resultFragment != null && resultFragment instanceof CaptureResultFragment) {
            return (CaptureResultFragment) resultFragment;
        }
        CaptureResultFragment fragment = new CaptureResultFragment();
        // Same commit pattern as the album selector: the fragment is attached before it launches
        // the camera under request code 1002.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fragmentManager
                    .beginTransaction()
                    .add(fragment, "sn_capture_for_result_fragment")
                    .commitNowAllowingStateLoss();
        } else {
            fragmentManager
                    .beginTransaction()
                    .add(fragment, "sn_capture_for_result_fragment")
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public interface OnCaptureResultListener {
        void onCaptured(@Nullable SNAlbumItem item);
    }

    public static class Builder {
        /**
         * Every field starts unset (enabled false; directory, tag and listener null), so callers
         * set each one, as the album screen does.
         */
        boolean enabled;
        String directory;
        String tag;
        OnCaptureResultListener listener;

        public Builder() {
            super();
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(OnCaptureResultListener listener) {
            this.listener = listener;
            return this;
        }

        public SNCaptureHelper build() {
            return new SNCaptureHelper(this);
        }
    }
}
