package com.selterel.base.androidcomponent.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selterel.tga.res.ResControl;
import com.selterel.tga.res.ResControlOwner;
import com.selterel.tga.res.ResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the live module's dialogs: shows the layout that getLayout() names, then runs
 * initView(view), initListener() and initData(savedInstanceState) in that order. While shown it
 * hides the system navigation bar unless isHideNavigateBar() answers false. The work it hands
 * itself to as owner is released when its view goes.
 */
public abstract class BaseDialogFragment extends DialogFragment implements ResControlOwner<Object> {

    private final List<ResControl> resControls = new ArrayList<>();

    public BaseDialogFragment() {
        ResManager.instance().registerTo(resControls);
    }

    /** The layout resource of the dialog. */
    public abstract int getLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        initView(view);
        initListener();
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isHideNavigateBar() && getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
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

    public boolean isHideNavigateBar() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResource();
    }

    @Override
    public void addResControl(ResControl resControl) {
        resControls.add(resControl);
    }

    @Override
    public void addResource(Object o) {
        ResManager.instance().add(resControls, o);
    }

    @Override
    public void releaseResource() {
        ResManager.instance().release(resControls);
    }
}
