/*
 * A RecyclerView that logs and swallows any exception thrown while restoring its saved instance
 * state, so a failed restore leaves the list unrestored instead of propagating the error.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 恢复保存状态时捕获异常，避免崩溃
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
