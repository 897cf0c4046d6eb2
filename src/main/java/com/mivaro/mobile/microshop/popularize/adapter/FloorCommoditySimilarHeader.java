/*
 * Renders the header row above similar-product results, with a loading area that shows a spinner
 * and a load-more hint, a no-results message or a tappable retry message. State lives in plain
 * fields set through setErrorState, setLoading and setShowLoadingLayout. The setters do not touch
 * the views, so changes show only on the next bindViewHolder. Tapping the retry area resets the
 * state to loading and calls the ItemEventNotify listener.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

public class FloorCommoditySimilarHeader extends BaseFloorCell<BaseBean> implements View.OnClickListener {
    protected FloorCommoditySimilarHeader() {
        super(null);
    }

    private LinearLayout titleLayout;
    private LinearLayout loadingLayout;
    private TextView loadingText;
    private ProgressBar loadingProgress;
    private int errorState;//1,error 2,no similar products
    private boolean loading;
    private boolean showLoadingLayout;
    private ItemEventNotify listener;
    private int floorType;

    @Override
    public int getViewType() {
        // With floorType 0 this returns 0; a floorType of 3 would give 3000.
        return 1000 * floorType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.commodity_floor_similar_title, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Views are looked up again on every bind and kept in fields, so updateLoadingText works
        // on the holder bound most recently.
        titleLayout = (LinearLayout) holder.getView(R.id.layout_similar_title);
        loadingLayout = (LinearLayout) holder.getView(R.id.loading_layout);
        loadingProgress = (ProgressBar) holder.getView(R.id.loading_progress);
        loadingText = (TextView) holder.getView(R.id.loading_text);
        if (showLoadingLayout) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
        updateLoadingText();

        if (loading) {
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the space the spinner takes in the layout.
            loadingProgress.setVisibility(View.INVISIBLE);
        }
    }

    private void updateLoadingText() {
        // Only errorState 1 makes the area clickable; 2 and any other value, including 0, clear
        // the click listener.
        if (errorState == 2) {
            loadingText.setText(activity.getResources().getString(R.string.no_similar_products));
            loadingLayout.setOnClickListener(null);
        } else if (errorState == 1) {
            loadingText.setText(activity.getResources().getString(R.string.similar_error_refresh));
            loadingLayout.setOnClickListener(this);
        } else {
            loadingText.setText(activity.getResources().getString(R.string.pullrefresh_load_more));
            loadingLayout.setOnClickListener(null);
        }
    }


    public void setErrorState(int error) {
        errorState = error;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setShowLoadingLayout(boolean showLoadingLayout) {
        this.showLoadingLayout = showLoadingLayout;
    }

    @Override
    public void onClick(View view) {
        // The new state is only stored here; the views change when the cell is bound again.
        setShowLoadingLayout(true);
        setErrorState(0);
        setLoading(true);
        if (listener != null) {
            listener.onRetry();
        }
    }

    public interface ItemEventNotify {
        void onRetry();
    }


    @Override
    public void release() {

    }
}
