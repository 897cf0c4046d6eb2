package com.mivaro.mobile.mp.snview.srefresh;

import android.content.Context;

/**
 * Pull-down refresh layout of the runtime, on the support library's layout. Its listener hears
 * three states: normal (not refreshing), loose (pulled far enough and let go) and refreshing.
 * startRefresh and stopRefresh drive the same states from code.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onNormal();

        void onLoose();

        void onRefresh();
    }

    private OnRefreshListener mListener;

    public SwipeRefreshLayout(Context context) {
        super(context);
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onLoose();
                    mListener.onRefresh();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void startRefresh() {
        setRefreshing(true);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        setRefreshing(false);
        if (mListener != null) {
            mListener.onNormal();
        }
    }
}
