/*
 * Abstract fragment base that logs every lifecycle callback with the subclass's simple name and
 * appends the fragment's tag to PayActivityStack's trace on each resume. It also offers a title
 * setter that forwards to BaseActivity and a helper that makes a view swallow clicks.
 */
package com.mivaro.mobile.paysdk.kernel.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.paysdk.kernel.PayActivityStack;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

/**
 * <p>标题：有标题栏等Fragment的基类 </p>
 * <p>功能：处理Fragment公共业务和打印Fragment生命周期信息,设置标题栏 </p>
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Taken from the runtime class when the instance is created, so the logs name the subclass,
     * for example NewAccountFreezeFragment.
     */
    private String className = this.getClass().getSimpleName();

    /**
     * 定义常量
     */
    private static final String TAG = "BaseFragment";


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EpaLog.info(TAG, String.format("onActivityCreated %s", className));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EpaLog.info(TAG, String.format("onAttach %s", className));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EpaLog.info(TAG, String.format("onCreate %s", className));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EpaLog.info(TAG, String.format("onCreateView %s", className));
        // Subclasses that override onCreateView without calling super, such as
        // NewAccountFreezeFragment, skip this log line.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EpaLog.info(TAG, String.format("onDestroy %s", className));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EpaLog.info(TAG, String.format("onDestroyView %s", className));

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EpaLog.info(TAG, String.format("onDetach %s", className));

    }

    @Override
    public void onPause() {
        super.onPause();
        EpaLog.info(TAG, String.format("onPause %s", className));
    }

    @Override
    public void onResume() {
        super.onResume();
        EpaLog.info(TAG, String.format("onResume %s", className));
        // getTag is null for fragments added without a tag, for example through
        // addFragment(fragment, addToBackStack), so appendTrace then receives null.
        PayActivityStack.getInstance().appendTrace(this.getTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        EpaLog.info(TAG, String.format("onStart %s", className));

    }

    @Override
    public void onStop() {
        super.onStop();
        EpaLog.info(TAG, String.format("onStop %s", className));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EpaLog.info(TAG, String.format("onViewCreated %s", className));
    }

    /**
     * 设置标题
     *
     * @param title 内容
     */
    public void setTitle(String title) {
        FragmentActivity parentActivity = getActivity();
        // The check is false when the fragment is detached (null activity) or hosted by another
        // activity type, and the call then does nothing.
        if (parentActivity instanceof BaseActivity) {
            ((BaseActivity) parentActivity).setTitle(title);
        }
    }

    public void disableClicks(View clickView){
        // Replaces any existing listener with one that only logs. setOnClickListener also makes
        // the view clickable, so taps stop here instead of reaching views behind it.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EpaLog.debug("onClick intercepted");
            }
        });
    }
}
