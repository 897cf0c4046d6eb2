package com.mivaro.mmds.hook;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mmds.HookLauncher;

/**
 * On each child added outside a RecyclerView, hands that parent and child to
 * HookLauncher.releaseView on a background task.
 */
public class ViewHierarchyWatcher implements ViewGroup.OnHierarchyChangeListener {

    private View childView;
    private View parentView;


    public ViewHierarchyWatcher() {
    }

    private void releaseViews(View parent, View child) {
        try {
            if (parent != null) {
                HookLauncher.releaseView(parent);
            }
            if (child != null) {
                HookLauncher.releaseView(child);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Children of a RecyclerView are skipped; items there are added and recycled during
        // scrolling.
        if (!RecyclerView.class.isInstance(parent)) {
            parentView = parent;
            childView = child;
            new ReleaseTask().execute();
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Do nothing
    }

    /**
     * Runs the release off the main thread; the elapsed milliseconds it returns are not used.
     */
    public class ReleaseTask extends AsyncTask<String, Integer, String> {
        private final View parent = parentView;
        private final View child = childView;

        @Override
        protected String doInBackground(String... params) {
            long start = System.currentTimeMillis();
            releaseViews(parent, child);
            return String.valueOf(System.currentTimeMillis() - start);
        }

        @Override
        protected void onPostExecute(String ms) {
            super.onPostExecute(ms);

        }
    }
}
