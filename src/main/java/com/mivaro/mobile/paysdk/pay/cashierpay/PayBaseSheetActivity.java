/*
 * Base activity for bottom-sheet payment screens that show their fragments in one container,
 * sheet_pay_base_container. onCreate sets the layout and stores the support FragmentManager.
 * Subclasses then call the add and replace helpers, which differ only in add versus replace and in
 * which slide animations are set. Each helper can optionally push its transaction onto the back
 * stack, so back presses pop the sheet's pages in order.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.RootActivity;

/**
 * 底部弹出的基类
 */
public class PayBaseSheetActivity extends RootActivity {

    /**
     * Null until onCreate, so the fragment helpers must not be called before super.onCreate has
     * run.
     */
    protected FragmentManager fragmentManager;

    /**
     * Relies on the layout set in onCreate; before that the container lookup returns null.
     */
    public void setContainerPadding(int left, int top, int right, int bottom) {
        FrameLayout container = (FrameLayout) this.findViewById(R.id.sheet_pay_base_container);
        container.setPadding(left, top, right, bottom);
    }

    /**
     * Adding keeps earlier fragments in the container underneath. The four animations are enter,
     * exit, pop-enter and pop-exit, giving a horizontal slide both forward and back.
     */
    public void addFragmentAnimated(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.sheet_pay_horizontal_right_in, R.anim.sheet_pay_horizontal_left_out, R.anim.sheet_pay_horizontal_left_in,
                R.anim.sheet_pay_horizontal_right_out);
        transaction.add(R.id.sheet_pay_base_container, fragment, tag);
        if (addToBackStack) {
            // The entry has no name, so it can only be popped in stack order and not by name.
            transaction.addToBackStack((String) null);
        }
        // commit() throws IllegalStateException if called after the activity's state has been
        // saved.
        transaction.commit();
    }

    /**
     * Only the caller's enter animation is set; 0 for exit, pop-enter and pop-exit means those
     * play without animation.
     */
    public void replaceFragmentWithEnter(Fragment fragment, String tag, boolean addToBackStack, int enter) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(enter, 0, 0, 0);
        transaction.replace(R.id.sheet_pay_base_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack((String) null);
        }
        transaction.commit();
    }

    public void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.sheet_pay_base_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack((String) null);
        }
        transaction.commit();
    }

    /**
     * Replace removes every fragment currently in the container before adding the new one.
     */
    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.sheet_pay_base_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack((String) null);
        }
        transaction.commit();
    }

    /**
     * Only the pop-exit animation is set, so the slide-out plays only when this entry is later
     * popped from the back stack.
     */
    public void replaceFragmentAnimated(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(0, 0, 0, R.anim.sheet_pay_horizontal_right_out);
        transaction.replace(R.id.sheet_pay_base_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack((String) null);
        }
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the FragmentManager is used so that the container view
        // exists for transactions.
        setContentView(R.layout.sheet_pay_activity_base);
        fragmentManager = getSupportFragmentManager();
    }
}
