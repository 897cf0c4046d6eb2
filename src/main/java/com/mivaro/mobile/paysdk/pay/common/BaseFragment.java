/*
 * Base fragment that logs each lifecycle callback under the concrete subclass name and records its
 * tag in the ActivityStack trace on every resume. Title-bar helpers forward to the hosting
 * BaseActivity and do nothing when the fragment is detached or hosted by another activity type,
 * because getActivity then returns null or fails the instanceof check.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.ActivityStack;

public abstract class BaseFragment extends Fragment {

    /**
     * getClass is the runtime type, so logs show the subclass name rather than BaseFragment.
     */
    private String className = getClass().getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EpaLog.info("BaseFragment", String.format("onActivityCreated %s", className));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EpaLog.info("BaseFragment", String.format("onAttach %s", className));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EpaLog.info("BaseFragment", String.format("onCreate %s", className));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EpaLog.info("BaseFragment", String.format("onCreateView %s", className));
        // Subclasses that show a UI must override this and return their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EpaLog.info("BaseFragment", String.format("onDestroy %s", className));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EpaLog.info("BaseFragment", String.format("onDestroyView %s", className));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EpaLog.info("BaseFragment", String.format("onDetach %s", className));
    }

    @Override
    public void onPause() {
        super.onPause();
        EpaLog.info("BaseFragment", String.format("onPause %s", className));
    }

    @Override
    public void onResume() {
        super.onResume();
        EpaLog.info("BaseFragment", String.format("onResume %s", className));
        // getTag is null for fragments added without a tag, such as through
        // BaseActivity.showFragment, so null is passed to the trace in that case.
        ActivityStack.getInstance().appendTrace(getTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        EpaLog.info("BaseFragment", String.format("onStart %s", className));
    }

    @Override
    public void onStop() {
        super.onStop();
        EpaLog.info("BaseFragment", String.format("onStop %s", className));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EpaLog.info("BaseFragment", String.format("onViewCreated %s", className));
    }

    public void setTitleText(String title) {
        Activity activity = getActivity();
        // instanceof is false for null, which covers calls made while the fragment is detached.
        if (activity instanceof BaseActivity) {
            BaseActivity activity2 = (BaseActivity) activity;
            activity2.setTitle(title);
        }
    }

    public void setTitleRes(int resId) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity activity2 = (BaseActivity) activity;
            activity2.setTitleRes(resId);
        }
    }

    public void hideTitleBar() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity activity2 = (BaseActivity) activity;
            activity2.hideTitleBar();
        }
    }

    public void showSpaceView() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity activity2 = (BaseActivity) activity;
            activity2.showSpaceView();
        }
    }

    public void setBackListener(View.OnClickListener listener) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity activity2 = (BaseActivity) activity;
            activity2.setBackListener(listener);
        }
    }

    /**
     * Setting a listener makes the view clickable, so taps on it are consumed and only logged
     * instead of reaching views underneath it.
     */
    public void interceptClicks(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EpaLog.debug("onClick intercepted");
            }
        });
    }

    public void hideBackButton() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity activity2 = (BaseActivity) activity;
            activity2.hideBackButton();
        }
    }
}
