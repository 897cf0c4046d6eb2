/*
 * Base fragment for sheet payment pages that registers itself with the ActivityStack singleton
 * from attach to detach and appends its tag to that stack's trace on each resume. It logs every
 * lifecycle callback under the concrete subclass name. On attach it stores the host activity in
 * one of two fields, chosen by the host's type, so subclasses read either sheetActivity or
 * baseActivity. Back handling through FragmentBackHandler lets the back press through by default,
 * and subclasses override isBackIntercepted to block it.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.channel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.ActivityStack;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager.FragmentBackHandler;

/**
 * 用于跟踪Fragment页面的栈操作
 */
public class BaseSheetFragment extends Fragment implements FragmentBackHandler {

    /**
     * Captured in the constructor from getClass(), so log lines name the actual subclass page
     * rather than this base class.
     */
    private String simpleName;

    /**
     * Set in onAttach only when the host is a PayBaseSheetActivity; in that case baseActivity
     * stays null, and otherwise the reverse holds.
     */
    protected PayBaseSheetActivity sheetActivity;
    protected BaseActivity baseActivity;

    public BaseSheetFragment() {
        super();
        simpleName = getClass().getSimpleName();
    }

    /**
     * Unchecked cast to whatever type the caller assigns to, so a mismatched view type fails with
     * ClassCastException at the caller's assignment rather than here.
     */
    protected final <T extends View> T findView(View layout, int id) {
        return (T) layout.findViewById(id);
    }

    /**
     * The listener only logs, but setting it makes the root view clickable, so taps on empty areas
     * of the page are consumed by the root instead of passing to views behind the sheet.
     */
    public void interceptClicks(View rootView) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EpaLog.debug("onClick intercepted");
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EpaLog.info("BaseFragment", String.format("onActivityCreated %s", simpleName));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PayBaseSheetActivity) {
            sheetActivity = (PayBaseSheetActivity) activity;
        } else {
            // Any host that is not a PayBaseSheetActivity must be a BaseActivity; any other type
            // throws ClassCastException during attach.
            baseActivity = (BaseActivity) activity;
        }
        // Paired with removeBaseSheetFragment in onDetach, so the stack tracks this fragment only
        // while it is attached.
        ActivityStack.getInstance().addBaseSheetFragment(this);
        EpaLog.info("BaseFragment", String.format("onAttach %s", simpleName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EpaLog.info("BaseFragment", String.format("onCreate %s", simpleName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EpaLog.info("BaseFragment", String.format("onCreateView %s", simpleName));
        // The base implementation supplies no layout here, so subclasses that show content
        // override this and inflate their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EpaLog.info("BaseFragment", String.format("onDestroy %s", simpleName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EpaLog.info("BaseFragment", String.format("onDestroyView %s", simpleName));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ActivityStack.getInstance().removeBaseSheetFragment(this);
        EpaLog.info("BaseFragment", String.format("onDetach %s", simpleName));
    }

    @Override
    public void onPause() {
        super.onPause();
        EpaLog.info("BaseFragment", String.format("onPause %s", simpleName));
    }

    @Override
    public void onResume() {
        super.onResume();
        EpaLog.info("BaseFragment", String.format("onResume %s", simpleName));
        // Runs on every resume, so coming back to a page appends its tag again; getTag() is null
        // when the fragment was added without a tag.
        ActivityStack.getInstance().appendTrace(getTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        EpaLog.info("BaseFragment", String.format("onStart %s", simpleName));
    }

    @Override
    public void onStop() {
        super.onStop();
        EpaLog.info("BaseFragment", String.format("onStop %s", simpleName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EpaLog.info("BaseFragment", String.format("onViewCreated %s", simpleName));
    }

    @Override
    public boolean isBackIntercepted() {
        // Default lets the back press proceed; subclasses return true while they must not be left.
        return false;
    }
}
