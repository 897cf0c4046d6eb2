/*
 * Restores a RecyclerView's saved state, catching any exception the standard restore throws and
 * logging its message, so the exception does not propagate.
 */
package com.mivaro.mobile.smallshop.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * recycleView 自定义
 *
 */
public class RestoreRecycleView extends RecyclerView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RestoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        // A call that PatchProxy reports as supported skips the guarded restore below.
        if(PatchProxy.proxy(new Object[]{state},this,changeQuickRedirect,false,22196,new Class[]{Parcelable.class}, Void.TYPE).isSupported){
            return;
        }
        try {
            super.onRestoreInstanceState(state);
        }catch (Exception e){
            SuningLog.e("SmallShopRefreshLoadRecyclerView",e.getMessage()) ;
        }
    }
}
