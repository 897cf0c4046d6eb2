/*
 * Drives a paged list that shows the loaded items followed by one fixed footer row holding a
 * loading view and a retry button. A subclass fetches a page in loadPageData, draws rows in
 * getSPView and reports hasMore. loadPage starts a fetch for the current page number, and
 * onLoadCompleted records the returned batch and advances the page. notifyDataSetChanged then
 * appends that batch to mDataList and tells the observers, so the batch reaches the list only
 * after that call. cancelLoad empties everything, and results that arrive afterwards are ignored
 * until the next loadPage.
 */
package com.mivaro.mobile.components.pading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import com.mivaro.mobile.components.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * BaseAdapter for sub page loading.
 * </p>
 * <p/>
 * 1.使用OnLoadCompletedListener回调处理是否加载成功、当前加载页的页码以及是否还有更多数据可供加载，并且根据返回结果显示或隐藏加载更多数据的布局.<br>
 * <b>Note:</b>JUST load data here, updating dataset in UiThread will cause
 * costly operations and scrolling display isn't smooth.<br>
 * 2.使用hasMore()告知是否有更多数据，用以控制是否显示“加载更多”布局.
 *
 */
@Deprecated
public abstract class SubpageAdatper<T> implements SpinnerAdapter, SubListAdapter {

	private final int mFirstPageNum;
	/**
	 * Page number the next loadPage requests. It starts at mFirstPageNum and moves forward only
	 * after a successful, non-empty result, so a failed or empty page is requested again on retry.
	 */
	private int mLoadPageNum;

	private PullUpLoadListView.OnLoadCompletedListener mOnLoadCompletedListener;

	private static final int TYPE_LOAD_RETRY = 0;
	private static final int TYPE_ITEM = 1;
	protected final List<T> mDataList;
	/**
	 * Batch from the last onLoadCompleted, waiting to be merged. It is the caller's own list, not
	 * a copy, and notifyDataSetChanged or cancelLoad empties it.
	 */
	private List<T> mUpdateList;

	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	/**
	 * Set by cancelLoad and cleared by loadPage; while it is true, onLoadCompleted drops whatever
	 * arrives.
	 */
	private boolean mCancel;

	private View mLoadRetryLayout;
	private View mLoadingView;
	private View mRetryView;

	/**
	 * Instantiating this adapter.
	 *
	 * @param firstPageNum first page number
	 */
	@SuppressLint("InflateParams")
	public SubpageAdatper(Context context, int firstPageNum) {
		mFirstPageNum = firstPageNum;
		mLoadPageNum = mFirstPageNum;
		mDataList = new ArrayList<T>();

		mLoadRetryLayout = LayoutInflater.from(context).inflate(
				R.layout.view_pullupload_footer, null, false);
		mRetryView = mLoadRetryLayout.findViewById(R.id.btn_pul_load);
		// Retry restarts the fetch at the unchanged page number and swaps the retry button for the
		// loading view.
		mRetryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPage();
				showLoadingView();
			}
		});
		mLoadingView = mLoadRetryLayout.findViewById(R.id.ll_pul_load);
	}

	/**
	 * 重载，首页从 1 开始
	 *
	 * @see #SubpageAdatper(Context, int)
	 */
	public SubpageAdatper(Context context) {
		this(context, 1);
	}

	/**
	 * 加载完成回调处理，更新界面或调用{@link #notifyDataSetChanged()} 刷新界面,并且可以使用loadSuccess, pageNum,
	 * hasMore()做相应处理,详见{@link com.mivaro.mobile.components.pading.PullUpLoadListView.OnLoadCompletedListener}
	 *
	 * @param loadSuccess 是否加载成功
	 */
	public void onLoadCompleted(boolean loadSuccess, List<T> updateList) {
		if (!isCancelLoad()) {
			mUpdateList = updateList;
			// Example: with first page 1, a successful load of 10 items moves the number to 2,
			// while a failure or an empty list leaves it at 1. Either way the listener sees the
			// page to ask for next.
			if (loadSuccess && (mUpdateList != null && !mUpdateList.isEmpty())) {
				mLoadPageNum++;
			}
			if (mOnLoadCompletedListener != null) {
				mOnLoadCompletedListener.onLoadCompleted(this, loadSuccess,
						mLoadPageNum, hasMore());
			}
		}
	}

	@Override
	public void setOnLoadCompletedListener(PullUpLoadListView.OnLoadCompletedListener listener) {
		mOnLoadCompletedListener = listener;
	}

	/**
	 * @return true 当前的 加载重试 布局为不可见 ;反之false
	 */
	@Override
	public final boolean isRetryLoadInvisible() {
		// Counts as invisible only when both the loading view and the retry button are GONE; a
		// view that is INVISIBLE counts as shown.
		return mRetryView.getVisibility() == View.GONE
				&& mLoadingView.getVisibility() == View.GONE;
	}

	/**
	 * 隐藏加载布局
	 */
	@Override
	public final void hideLoadRetryView() {
		if (mLoadingView.getVisibility() != View.GONE) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mRetryView.getVisibility() != View.GONE) {
			mRetryView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示重试布局
	 */
	@Override
	public final void showRetryView() {
		if (mLoadingView.getVisibility() != View.GONE) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mRetryView.getVisibility() != View.VISIBLE) {
			mRetryView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示加载布局
	 */
	@Override
	public final void showLoadingView() {
		if (mLoadingView.getVisibility() != View.VISIBLE) {
			mLoadingView.setVisibility(View.VISIBLE);
		}
		if (mRetryView.getVisibility() != View.GONE) {
			mRetryView.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取下页要加载的页码
	 *
	 * @return 下页页码
	 */
	@Override
	public final int getLoadPageNum() {
		return mLoadPageNum;
	}

	/**
	 * 重置页码
	 */
	public final void resetLoadPage() {
		// Only rewinds the page counter; rows already in mDataList stay until cancelLoad empties
		// them.
		mLoadPageNum = mFirstPageNum;
	}

	@Override
	public final int getFirstPageNum() {
		return mFirstPageNum;
	}

	@Override
	public void cancelLoad() {
		mCancel = true;
		mDataList.clear();
		if (mUpdateList != null) {
			mUpdateList.clear();
			mUpdateList = null;
		}
		// Observers are told, so the list redraws with no items and only the footer row.
		mDataSetObservable.notifyChanged();
	}

	@Override
	public boolean isCancelLoad() {
		return mCancel;
	}

	@Override
	public final void loadPage() {
		mCancel = false;
		loadPageData(mLoadPageNum);
	}

	public int getSPCount() {
		return mDataList.size();
	}

	public Object getSPItem(int position) {
		return mDataList.get(position);
	}

	public long getSPItemId(int position) {
		return position;
	}

	/**
	 * One extra type is added for the footer. Because 0 is the footer, subclass item types must
	 * stay in 1 through getSPViewTypeCount.
	 */
	@Override
	public final int getViewTypeCount() {
		return getSPViewTypeCount() + 1;
	}

	public int getSPViewTypeCount() {
		return 1;
	}

	@Override
	public final int getItemViewType(int position) {
		// The last position is always the footer, and with no items position 0 is the footer.
		// Example: 3 items give a count of 4, so positions 0 to 2 are items and 3 is the footer.
		final boolean canShow = getCount() > 1 && position < getCount() - 1;
		return canShow ? getSPItemViewType(position) : TYPE_LOAD_RETRY;
	}

	public int getSPItemViewType(int position) {
		return TYPE_ITEM;
	}

	@Override
	public final int getCount() {
		return getSPCount() + 1;
	}

	@Override
	public final Object getItem(int position) {
		return getItemViewType(position) == TYPE_LOAD_RETRY ? null
				: getSPItem(position);
	}

	@Override
	public final long getItemId(int position) {
		return getItemViewType(position) == TYPE_LOAD_RETRY ? position
				: getSPItemId(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The footer is one shared view and is returned as it is. A recycled footer is never
		// handed to the subclass as convertView for an item row.
		return getItemViewType(position) == TYPE_LOAD_RETRY ? mLoadRetryLayout
				: getSPView(position, convertView == mLoadRetryLayout ? null
						: convertView, parent);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	@Override
	public void notifyDataSetChanged() {
		if (mUpdateList != null && !mUpdateList.isEmpty()) {
			// Merging happens here rather than in onLoadCompleted, so the data the list reads
			// changes only when observers are notified right after.
			mDataList.addAll(mUpdateList);
			mUpdateList.clear();
			mUpdateList = null;
		}
		mDataSetObservable.notifyChanged();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	public abstract View getSPView(int position, View convertView,
			ViewGroup parent);

	@Override
	public abstract boolean hasMore();

	/**
	 * Load page data, according to page number
	 *
	 * @param pageNum 要加载的页码,重试时不用更改，否则通过 {{@link #onLoadCompleted(boolean, List)} 处理
	 */
	public abstract void loadPageData(int pageNum);
}
