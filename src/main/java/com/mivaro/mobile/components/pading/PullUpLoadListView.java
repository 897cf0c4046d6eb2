/*
 * Wraps a ListView that loads pages through a SubListAdapter and shows status views around it: a
 * top loading message or retry button, an empty text, and footer loading or retry rows held by the
 * adapter. setAdapter starts the first page, and the scroll listener asks for the next page when
 * the last row sits at the list's bottom edge. The adapter reports back through
 * mOnLoadCompletedListener, whose work is posted to the Handler. There it drops stale reports,
 * updates mOnLoad and mHasMore and picks which status view to show. mOnLoad stays true from a
 * request until its report, so scrolling cannot ask for the same page twice.
 */
package com.mivaro.mobile.components.pading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.components.R;

@Deprecated
public class PullUpLoadListView extends FrameLayout {
    private final static String TAG = "PullUpLoadListView";
    ListView mListView;
    SubListAdapter mAdapter;
    /**
     * True while a page request is out; set before loadPage from setAdapter and from scrolling,
     * and cleared by any report that is not stale.
     */
    boolean mOnLoad;
    /**
     * Last reported hasMore value; once it is false, scrolling asks for no more pages.
     */
    boolean mHasMore = true;
    private OnTouchUpDownListener mUpDownListener;
    private Button mBtnRetryUp;
    private View mLoadingMsgUp;
    private TextView mEmptyView;
    /**
     * When set, detaching from the window cancels and drops the adapter.
     */
    private boolean mAutoRelease = false;
    /**
     * Cleared by hideLoadView; after that, no footer loading row and no retry view of either kind
     * is shown.
     */
    boolean isloadViewShow = true;
    /**
     * Only gates showing the top loading message; hiding it is not affected.
     */
    private boolean isUpLoadingEnable;
    /**
     * Created on the thread that builds the view; completion reports are handed to it.
     */
    Handler mHander;

    /**
     * The caller's scroll listener, called after the internal one; setting a listener directly on
     * getListView() would replace the paging listener.
     */
    AbsListView.OnScrollListener mOutOnScrollListener;

    public PullUpLoadListView(Context context) {
        super(context);
        this.init(context);
    }

    public PullUpLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        this.mHander = new Handler();
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_pullupload_listview, this, false);
        this.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.mListView = (ListView) contentView.findViewById(R.id.lv_pul);
        this.mListView.setOnScrollListener(this.mOnScrollListener);
        this.setScrollBarVisible(false);
        this.mBtnRetryUp = (Button) contentView.findViewById(R.id.btn_pul_up_load);
        // Retry from the top asks for a page again and swaps the retry button for the loading
        // message.
        this.mBtnRetryUp.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PullUpLoadListView.this.mAdapter.loadPage();
                PullUpLoadListView.this.showUpLoadingView();
            }
        });
        this.mBtnRetryUp.setVisibility(INVISIBLE);
        this.mLoadingMsgUp = contentView.findViewById(R.id.ll_pul_up_load);
        this.mLoadingMsgUp.setVisibility(INVISIBLE);
        this.isUpLoadingEnable = true;
        this.mEmptyView = (TextView) contentView.findViewById(R.id.tv_pul_up_empty);
        this.mEmptyView.setVisibility(INVISIBLE);
    }

    /**
     * Reports a finger down with true and an up or cancel with false before the children see the
     * event; the event itself always passes on unchanged.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.mUpDownListener != null) {
                this.mUpDownListener.onTouchUpDown(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (this.mUpDownListener != null) {
                this.mUpDownListener.onTouchUpDown(false);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public void setOnTouchUpDownListener(PullUpLoadListView.OnTouchUpDownListener listener) {
        this.mUpDownListener = listener;
    }

    private OnLoadCompletedListener mOnLoadCompletedListener = new OnLoadCompletedListener() {
        public void onLoadCompleted(final SubListAdapter adapter, final boolean isSuccess, final int page, final boolean hasMore) {
            // Posting keeps the view changes on the Handler's thread, whichever thread reports.
            PullUpLoadListView.this.mHander.post(new Runnable() {
                public void run() {
                    // Three kinds of stale report are only logged: a null adapter, an adapter
                    // since replaced by setAdapter, or one whose load was cancelled.
                    if (adapter == null) {
                        SuningLog.i(TAG, "notify stop : adapter is null.");
                    } else if (!adapter.equals(PullUpLoadListView.this.mAdapter)) {
                        SuningLog.i(TAG, "notify stop : adapter is change.");
                    } else if (adapter.isCancelLoad()) {
                        SuningLog.i(TAG, "notify stop : adapter is cancel.");
                    } else {
                        PullUpLoadListView.this.mOnLoad = false;
                        PullUpLoadListView.this.mHasMore = hasMore;
                        // On success both loading views are hidden, and a first page also shows
                        // the empty text.
                        if (isSuccess) {
                            PullUpLoadListView.this.hideUpLoadRetryView();
                            PullUpLoadListView.this.hideFootLoadView();
                            if (page == PullUpLoadListView.this.mAdapter.getFirstPageNum()) {
                                PullUpLoadListView.this.showEmptyView();
                            }
                        } else if (page == PullUpLoadListView.this.mAdapter.getFirstPageNum() && PullUpLoadListView.this.isloadViewShow) {
                            PullUpLoadListView.this.showUpRetryView();
                        } else if (PullUpLoadListView.this.isloadViewShow) {
                            PullUpLoadListView.this.showFooterRetryView();
                        }

                        // Runs for every report that is not stale, whether it succeeded or not.
                        PullUpLoadListView.this.mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (PullUpLoadListView.this.mOutOnScrollListener != null) {
                PullUpLoadListView.this.mOutOnScrollListener.onScrollStateChanged(view, scrollState);
            }

        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int count = PullUpLoadListView.this.mListView.getChildCount();
            // A next page is requested only if rows exist, more pages remain and no request is
            // out.
            if (count > 0 && PullUpLoadListView.this.mHasMore && !PullUpLoadListView.this.mOnLoad) {
                View bottomView = PullUpLoadListView.this.mListView.getChildAt(count - 1);
                // Requires that the last adapter item is visible (e.g. 10 + 6 visible = 16 total),
                // that its bottom touches the list's inner bottom edge, and that the adapter's
                // retry row is not showing, so scrolling does not retry a failed page by itself.
                if (firstVisibleItem + visibleItemCount == totalItemCount && bottomView.getBottom() == PullUpLoadListView.this.mListView.getBottom() - PullUpLoadListView.this.mListView.getPaddingBottom() && PullUpLoadListView.this.mAdapter.isRetryLoadInvisible()) {
                    // Marked before loadPage so the scroll events that follow cannot start a
                    // second request.
                    PullUpLoadListView.this.mOnLoad = true;
                    if (PullUpLoadListView.this.isloadViewShow) {
                        PullUpLoadListView.this.showFooterLoadingView();
                    }

                    PullUpLoadListView.this.mAdapter.loadPage();
                }
            }

            if (PullUpLoadListView.this.mOutOnScrollListener != null) {
                PullUpLoadListView.this.mOutOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

        }
    };

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.mOutOnScrollListener = scrollListener;
    }

    public void setEmptyMessage(int resId) {
        this.mEmptyView.setText(resId);
    }

    public void setEmptyMessage(CharSequence text) {
        this.mEmptyView.setText(text);
    }

    public void setEmptyTextSize(float textSize) {
        this.mEmptyView.setTextSize(textSize);
    }

    public void setEmptyTextColor(int color) {
        this.mEmptyView.setTextColor(color);
    }

    public void setEmptyIcon(int iconRes) {
        // Uses a default gap resource between icon and text.
        this.setEmptyIcon(iconRes, R.dimen.android_public_space_20px);
    }

    public void setEmptyIcon(int iconRes, int paddingRes) {
        Drawable icon = this.getResources().getDrawable(iconRes);
        int iconHeight = icon.getMinimumHeight();
        int iconWidth = icon.getMinimumWidth();
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // to its minimum size first.
        icon.setBounds(0, 0, iconWidth, iconHeight);
        this.mEmptyView.setCompoundDrawables((Drawable) null, icon, (Drawable) null, (Drawable) null);
        int padding = (int) this.getResources().getDimension(paddingRes);
        this.mEmptyView.setCompoundDrawablePadding(padding);
        this.mEmptyView.setPadding(0, 0, 0, padding + iconHeight);
    }

    public void setAutoRelease(boolean flag) {
        this.mAutoRelease = flag;
    }

    public void setUpLoadingEnable(boolean flag) {
        this.isUpLoadingEnable = flag;
    }

    /**
     * Only with auto release: the load is cancelled and mAdapter cleared, so a later report from
     * this adapter is dropped as stale, and the list lets go of the adapter.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.mAutoRelease) {
            if (this.mAdapter != null) {
                this.mAdapter.cancelLoad();
                this.mAdapter = null;
                this.mListView.setAdapter((ListAdapter) null);
            }
        }
    }

    /**
     * Shows the top loading message in place of the empty text, the footer row and the top retry
     * button.
     */
    final void showUpLoadingView() {
        this.hideEmptyView();
        this.hideFootLoadView();
        if (this.mBtnRetryUp.getVisibility() != INVISIBLE) {
            this.mBtnRetryUp.setVisibility(INVISIBLE);
        }

        if (this.isUpLoadingEnable && this.mLoadingMsgUp.getVisibility() != VISIBLE) {
            this.mLoadingMsgUp.setVisibility(VISIBLE);
        }

    }

    final void showFooterLoadingView() {
        this.hideEmptyView();
        this.hideUpLoadRetryView();
        this.mAdapter.showLoadingView();
    }

    final void showUpRetryView() {
        this.hideEmptyView();
        this.hideFootLoadView();
        if (this.mBtnRetryUp.getVisibility() != VISIBLE) {
            this.mBtnRetryUp.setVisibility(VISIBLE);
        }

        if (this.mLoadingMsgUp.getVisibility() != INVISIBLE) {
            this.mLoadingMsgUp.setVisibility(INVISIBLE);
        }

    }

    /**
     * The empty text replaces both the footer and the top status views.
     */
    final void showEmptyView() {
        this.hideFootLoadView();
        this.hideUpLoadRetryView();
        if (this.mEmptyView.getVisibility() != VISIBLE) {
            this.mEmptyView.setVisibility(VISIBLE);
        }

    }

    final void showFooterRetryView() {
        this.hideEmptyView();
        this.hideUpLoadRetryView();
        this.mAdapter.showRetryView();
    }

    final void hideUpLoadRetryView() {
        if (this.mBtnRetryUp.getVisibility() != INVISIBLE) {
            this.mBtnRetryUp.setVisibility(INVISIBLE);
        }

        if (this.mLoadingMsgUp.getVisibility() != INVISIBLE) {
            this.mLoadingMsgUp.setVisibility(INVISIBLE);
        }

    }

    /**
     * Calls into mAdapter, so it needs an adapter set; the show and hide helpers that use it do
     * too.
     */
    final void hideFootLoadView() {
        this.mAdapter.hideLoadRetryView();
    }

    private void hideEmptyView() {
        if (this.mEmptyView.getVisibility() != INVISIBLE) {
            this.mEmptyView.setVisibility(INVISIBLE);
        }

    }

    /**
     * The old adapter's load is cancelled first, so its late report fails the adapter check and is
     * ignored.
     */
    public void setAdapter(SubListAdapter adapter) {
        if (this.mAdapter != null) {
            this.mAdapter.cancelLoad();
            this.mAdapter = null;
        }

        if (adapter == null) {
            this.mListView.setAdapter((ListAdapter) null);
        } else {
            this.mAdapter = adapter;
            // The listener goes in before loadPage so the first report has somewhere to go.
            this.mAdapter.setOnLoadCompletedListener(this.mOnLoadCompletedListener);
            this.mListView.setAdapter(this.mAdapter);
            this.showUpLoadingView();
            // Marked as loading before the request, so scrolling during the first page asks for
            // nothing more.
            this.mOnLoad = true;
            this.mAdapter.loadPage();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onClickListener) {
        this.mListView.setOnItemClickListener(onClickListener);
    }

    public void setDivider(Drawable divider) {
        this.mListView.setDivider(divider);
    }

    public void setDividerHeight(int dividerHeight) {
        this.mListView.setDividerHeight(dividerHeight);
    }

    public void setSelector(Drawable drawable) {
        this.mListView.setSelector(drawable);
    }

    public void setSelector(int resId) {
        this.mListView.setSelector(resId);
    }

    public void setScrollBarVisible(boolean flag) {
        this.mListView.setVerticalScrollBarEnabled(flag);
    }

    public ListView getListView() {
        return this.mListView;
    }

    /**
     * Turns off the footer loading row and both retry views for later loads.
     */
    public void hideLoadView() {
        this.isloadViewShow = false;
    }

    public interface OnTouchUpDownListener {
        void onTouchUpDown(boolean down);
    }

    /**
     * Called by the adapter when a page load ends; pageNum is compared with the adapter's first
     * page number to tell the first page from later ones.
     */
    public interface OnLoadCompletedListener {
        void onLoadCompleted(SubListAdapter adapter, boolean success, int pageNum, boolean hasMore);
    }
}
