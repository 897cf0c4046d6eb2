/*
 * Shows either a no-data panel or a network-error panel from a layout inflated into this view, and
 * passes taps on the error panel's refresh button to a registered listener. The two show methods
 * set the panels to opposite visibilities. Until either is called, the panels keep the visibility
 * the layout declares.
 */
package com.mivaro.mobile.microshop.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

/**
 * 商品空页面和网络异常展示
 */

public class EmptyView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout noDataLayout;
    private RelativeLayout netErrorLayout;
    private TextView refreshButton;
    private View rootView;
    private EmptyViewOnlickListener listener;
    private RelativeLayout emptyLayout;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_empty, this);
        noDataLayout = rootView.findViewById(R.id.no_data_layout);
        netErrorLayout = rootView.findViewById(R.id.net_error_layout);
        refreshButton = rootView.findViewById(R.id.tv_network_error_refresh);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        refreshButton.setOnClickListener(this);

    }

    /**
     * Hides the no-data panel and shows the error panel. showNoData does the reverse, so only one
     * panel is visible after either call.
     */
    public void showNetError() {
        noDataLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(VISIBLE);
    }

    public void showNoData() {
        noDataLayout.setVisibility(VISIBLE);
        netErrorLayout.setVisibility(GONE);
    }

    /**
     * The color is applied only when the layout contains empty_layout; otherwise the call does
     * nothing.
     */
    public void setEmptyBackground(int color) {
        if (emptyLayout != null) {
            emptyLayout.setBackgroundColor(color);
        }
    }

    public interface EmptyViewOnlickListener {
        void onRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the refresh button is registered with this listener. With no listener set, the tap
        // is ignored.
        if (id == R.id.tv_network_error_refresh) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    /**
     * A later call replaces the previous listener, and passing null turns refresh taps off.
     */
    public void setRefreshListener(EmptyViewOnlickListener listener) {
        this.listener = listener;
    }
}
