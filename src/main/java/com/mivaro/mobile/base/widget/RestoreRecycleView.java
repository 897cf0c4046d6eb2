/*
 * Used as the content list of RefreshLoadRecyclerView. Catching restore failures here lets a state
 * mismatch be logged under a fixed tag instead of propagating to the caller.
 */
package com.mivaro.mobile.base.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * RecyclerView that logs and ignores exceptions thrown while restoring its state.
 */
public class RestoreRecycleView extends RecyclerView {

    public RestoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            SuningLog.e("CustomRefreshLoadRecyclerView", e.getMessage());
        }
    }
}
