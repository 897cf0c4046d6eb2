/*
 * Entry point for picking media. A Builder collects the options, and select attaches or reuses a
 * tagged, UI-less AlbumResultFragment on the activity, which launches the album screen. The picked
 * list comes back through that fragment's onActivityResult and goes on to the listener given to
 * the builder. Video mode (mediaType 2) turns the capture option off in the constructor.
 * Exceptions in select are caught and logged, and then no listener is called.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;

import androidx.annotation.Nullable;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.List;

public class SNAlbumSelector {
    private boolean showCapture;
    private int maxCount;
    private boolean multipleSelect;
    private int mediaType;
    private OnSelectedListener listener;

    private SNAlbumSelector(Builder builder) {
        this.showCapture = builder.showCapture;
        this.maxCount = builder.maxCount;
        this.multipleSelect = builder.multipleSelect;
        this.mediaType = builder.mediaType;
        // Overrides the builder, so the album never offers capture when picking videos.
        if (mediaType == 2) {
            this.showCapture = false;
        }
        this.listener = builder.listener;
    }

    public void select(Activity activity) {
        try {
            // A null or finishing activity makes the call return at once, with no listener call.
            if (activity == null || activity.isFinishing()) return;
            AlbumResultFragment fragment = getOrAddFragment(activity);
            if (fragment != null) {
                fragment.startAlbum(activity, showCapture, maxCount,
                        multipleSelect, mediaType, new SNAlbumSelector.OnSelectedListener() {
                            @Override
                            public void onSelected(List<SNAlbumItem> items) {
                                if (listener != null) {
                                    listener.onSelected(items);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            SuningLog.e(e.getMessage());
        }
    }

    /**
     * Reuses the fragment already registered under the tag, so repeated selects do not stack
     * fragments; each startAlbum call replaces the stored listener.
     */
    private AlbumResultFragment getOrAddFragment(Activity activity) {
        final FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment resultFragment = fragmentManager.findFragmentByTag("sn_ablum_for_result_fragment");
        if (resultFragment != null && resultFragment instanceof AlbumResultFragment) {
            return (AlbumResultFragment) resultFragment;
        }
        AlbumResultFragment fragment = new AlbumResultFragment();
        // From API 24 commitNowAllowingStateLoss attaches the fragment at once; older versions
        // commit and then executePendingTransactions. Either way the fragment is attached before
        // startActivityForResult is called on it, and allowing state loss keeps a select made
        // after onSaveInstanceState from throwing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fragmentManager
                    .beginTransaction()
                    .add(fragment, "sn_ablum_for_result_fragment")
                    .commitNowAllowingStateLoss();
        } else {
            fragmentManager
                    .beginTransaction()
                    .add(fragment, "sn_ablum_for_result_fragment")
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public interface OnSelectedListener {
        void onSelected(@Nullable List<SNAlbumItem> items);
    }

    public static class Builder {
        /**
         * Defaults: capture shown, at most 9 items, multi-select on, and media type 1 (images); 2
         * means video.
         */
        boolean showCapture = true;
        int maxCount = 9;
        boolean multipleSelect = true;
        int mediaType = 1;
        OnSelectedListener listener;

        public Builder() {
            super();
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setMultipleSelect(boolean multipleSelect) {
            this.multipleSelect = multipleSelect;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setListener(OnSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public SNAlbumSelector build() {
            return new SNAlbumSelector(this);
        }
    }
}
