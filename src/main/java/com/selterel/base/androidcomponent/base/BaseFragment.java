package com.selterel.base.androidcomponent.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the live module's fragments: shows the layout that getLayout() names, then runs
 * initView(view), initListener() and initData(savedInstanceState) in that order.
 */
public abstract class BaseFragment extends Fragment {

    /** The layout resource of the fragment. */
    public abstract int getLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        initView(view);
        initListener();
        initData(savedInstanceState);
        return view;
    }

    /** Looks up the views of the layout. */
    public void initView(View view) {
    }

    /** Sets the views' listeners. */
    public void initListener() {
    }

    /** Fills the views. */
    public void initData(Bundle savedInstanceState) {
    }
}
