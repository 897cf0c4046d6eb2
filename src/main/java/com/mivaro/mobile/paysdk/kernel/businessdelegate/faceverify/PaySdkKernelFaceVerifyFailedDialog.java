/*
 * Shows a full-screen dialog after a failed face verification, with a go-back button and a retest
 * button, and sends their clicks to one static listener. showFailedDialog removes any earlier
 * dialog under the same tag, builds a new instance, commits its add transaction, and keeps that
 * instance in a static field. Both click handlers call the listener directly, so setListener must
 * run before a button can be pressed. Page views are reported on resume and pause, and each button
 * press is reported with its own element id.
 */
package com.mivaro.mobile.paysdk.kernel.businessdelegate.faceverify;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

import java.util.HashMap;
import java.util.Map;

public class PaySdkKernelFaceVerifyFailedDialog extends DialogFragment {

    /**失败弹框实例*/
    private static PaySdkKernelFaceVerifyFailedDialog mInstance;

    /**参数*/
    private static Bundle mArguments;

    /**
     * Shared by every instance and replaced on each setListener call, so the most recent caller
     * receives the button events of whichever instance is showing.
     */
    private static PaySdkKernelFaceVerifyFailedListener mListener;

    public static void setListener(PaySdkKernelFaceVerifyFailedListener listener) {
        mListener = listener;
    }

    /**显示刷脸失败弹框*/
    public static PaySdkKernelFaceVerifyFailedDialog showFailedDialog(FragmentManager fm, Bundle arguments) {
        try {
            // Runs queued transactions first, so a dialog whose add is still pending is found by
            // the tag lookup below and removed instead of staying under the new one.
            fm.executePendingTransactions();
            PaySdkKernelFaceVerifyFailedDialog fragment = (PaySdkKernelFaceVerifyFailedDialog) fm.findFragmentByTag("PaySdkKernelFaceVerifyFailedDialog");
            FragmentTransaction ft = null;
            if(fragment != null) {
                ft = fm.beginTransaction();
            }
            if(ft != null) {
                ft.remove(fragment).commit();
            }
            mInstance = PaySdkKernelFaceVerifyFailedDialog.createInstance();
            // The dialog is cancelable only when the arguments set isCancelable to true; without
            // the key, back presses and outside taps do not close it.
            boolean cancelable = arguments.getBoolean("isCancelable", false);
            mInstance.setCancelable(cancelable);
            mInstance.setArguments(arguments);
            mInstance.show(fm, "PaySdkKernelFaceVerifyFailedDialog");
        } catch (IllegalStateException e) {
            EpaLog.warn("Double remove of error dialog fragment: " );
        } catch (Exception e) {
            EpaLog.error(e);
        }
        // Returns the static field, so after a caught exception the caller gets whatever that
        // field last held.
        return mInstance;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // Adds the fragment in its own transaction and commits it; commit runs later, not at once,
        // which is why showFailedDialog runs pending transactions before its tag lookup.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    private static PaySdkKernelFaceVerifyFailedDialog createInstance() {
        PaySdkKernelFaceVerifyFailedDialog dialog = new PaySdkKernelFaceVerifyFailedDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.paysdk_dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_fragment_face_verify_failed, container, false);
        mArguments = getArguments();
        view.findViewById(R.id.face_verify_failed_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click, lets the listener react, then finishes the hosting activity,
                // which takes the dialog with it.
                AnalyticsHelper.initStatistics(buildClickParams(false));
                mListener.onGoBack();
                getActivity().finish();
            }
        });
        view.findViewById(R.id.face_verify_failed_retest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retest leaves the dialog on screen; closing it is up to the listener.
                AnalyticsHelper.initStatistics(buildClickParams(true));
                mListener.onRetest();
            }
        });
        return view;
    }

    private Map<String, String> buildClickParams(boolean isRetest) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageid", "JR010101003100090008");
        params.put("modid", "div20200211175702353");
        if (isRetest) {
            params.put("eleid", "pit20200211175806249");
        } else {
            params.put("eleid", "pit20200211175835392");
        }
        return params;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog; the size is applied after
        // super.onStart, once the window exists, so it replaces the default wrap-content size.
        if (dialog != null) {
            // 让弹框充满父布局
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.trackFragmentPageDetail(this, buildPageParams());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reports the page through trackFragmentPage and pause through
        // trackFragmentPageDetail, both with the same parameters from buildPageParams.
        AnalyticsHelper.trackFragmentPage(this, buildPageParams());
    }

    private Map<String, String> buildPageParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageid", "JR010101003100090008");
        params.put("pageName", "刷脸失败中间页");
        return params;
    }

    public interface PaySdkKernelFaceVerifyFailedListener {
        void onRetest();
        void onGoBack();
    }
}
