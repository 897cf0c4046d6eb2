package com.mivaro.mobile.components.pading;

import android.widget.ListAdapter;

/**
 * A list adapter that loads its data page by page for PullUpLoadListView: it loads the next page
 * on loadPage() and reports each page through the OnLoadCompletedListener, and shows a loading or
 * a retry row at its end.
 */
public interface SubListAdapter extends ListAdapter {

    void setOnLoadCompletedListener(PullUpLoadListView.OnLoadCompletedListener listener);

    boolean isRetryLoadInvisible();

    void hideLoadRetryView();

    void showRetryView();

    void showLoadingView();

    int getLoadPageNum();

    int getFirstPageNum();

    void cancelLoad();

    boolean isCancelLoad();

    void loadPage();

    /**
     * Whether a page follows the ones loaded.
     */
    boolean hasMore();

    void notifyDataSetChanged();
}
