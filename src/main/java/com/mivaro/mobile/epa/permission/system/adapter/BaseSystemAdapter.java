package com.mivaro.mobile.epa.permission.system.adapter;

import android.content.Context;

import com.mivaro.mobile.epa.permission.system.AndroidSystem;

/**
 * The common part of the vendor adapters: the context they work in.
 */
public abstract class BaseSystemAdapter implements AndroidSystem {

    protected Context context;

    @Override
    public void initialize(Context context) {
        this.context = context;
    }
}
