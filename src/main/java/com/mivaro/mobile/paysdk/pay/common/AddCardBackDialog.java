/*
 * Shows one card-style dialog with a title, content, promotion text and two buttons, all read from
 * a Bundle that callers fill with the static put helpers before calling showDialog. showDialog
 * removes any dialog already under the class-name tag, builds a fresh instance, records it in a
 * static field and adds it through the overridden show. Button listeners live in static fields
 * that onCreateView reads, so they must be set before the view is built. onDestroy clears the
 * listeners and the instance only when the destroyed dialog is the tracked one.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.pay.R;

public class AddCardBackDialog extends DialogFragment {

    /**
     * The dialog most recently created by showDialog; dismissDialog acts on it and onDestroy
     * resets it to null.
     */
    private static AddCardBackDialog instance;
    /**
     * Static, so it is shared by every instance and read only when a view is built in
     * onCreateView.
     */
    private static View.OnClickListener leftListener;
    private static View.OnClickListener rightListener;

    public static AddCardBackDialog showDialog(FragmentManager fragmentManager, Bundle bundle) {
        try {
            // 防止重复添加tag相同的fragment到堆栈中
            fragmentManager.executePendingTransactions();
            // The cast assumes anything under this tag is this class; any other type throws
            // ClassCastException, which the generic handler below logs.
            AddCardBackDialog old = (AddCardBackDialog) fragmentManager.findFragmentByTag(AddCardBackDialog.class.getSimpleName());
            FragmentTransaction transaction = null;
            if (old != null) {
                transaction = fragmentManager.beginTransaction();
            }
            if (transaction != null) {
                transaction.remove(old).commit();
            }

            instance = createInstance();
            // Defaults to false when the key is absent, so the dialog cannot be cancelled by back
            // or outside touch unless the caller opts in.
            boolean isCancelable = bundle.getBoolean("isCancelable", false);
            instance.setCancelable(isCancelable);
            instance.setArguments(bundle);
            // If this commit throws after the host has saved its state, the IllegalStateException
            // handler logs it and the unshown new instance is still returned.
            instance.show(fragmentManager, AddCardBackDialog.class.getSimpleName());
        } catch (java.lang.IllegalStateException e) {
            EpaLog.warn("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            EpaLog.error(e);
        }
        // May be null if an exception was thrown before createInstance and no earlier dialog was
        // tracked.
        return instance;
    }

    /**
     * The static listeners are cleared when the tracked dialog is destroyed, so they must be set
     * again before the next dialog is shown.
     */
    public static void dismissDialog() {
        // Does nothing when no dialog was shown or the tracked one was already destroyed.
        if (instance != null) {
            try {
                // The state-loss variant lets this run after the host activity has saved its
                // state.
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.error(e);
            }
        }
    }

    private static AddCardBackDialog createInstance() {
        AddCardBackDialog dialog = new AddCardBackDialog();
        dialog.setStyle(STYLE_NO_FRAME, R.style.paysdk_dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_add_card_dialog, container, false);
        String title = null;
        String content = null;
        String promotion = null;
        String leftBtntxt = null, rightBtntxt = null;
        Bundle data = getArguments();
        // -1 means keep the layout colour; because opaque white is 0xFFFFFFFF, which is -1 as an
        // int, that colour also leaves the button unchanged.
        int leftBtnColor = -1;
        if (data != null) {
            if (data.containsKey("title")) {
                title = data.getString("title");
            }
            if (data.containsKey("content")) {
                content = data.getString("content");
            }
            if (data.containsKey("promotion")) {
                promotion = data.getString("promotion");
            }
            if (data.containsKey("leftBtnTxt")) {
                leftBtntxt = data.getString("leftBtnTxt");
            }
            if (data.containsKey("rightBtnTxt")) {
                rightBtntxt = data.getString("rightBtnTxt");
            }
            if (data.containsKey("leftBtnColor")) {
                leftBtnColor = data.getInt("leftBtnColor");
            }
        }

        // Title, content and promotion views are made visible only for non-empty text; otherwise
        // they keep the visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView tvContent = (TextView) view.findViewById(R.id.dialog_content);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(promotion)) {
            TextView tvPromotion = (TextView) view.findViewById(R.id.dialog_promotion);
            tvPromotion.setVisibility(View.VISIBLE);
            tvPromotion.setText(promotion);
        }

        Button btnleft = (Button) view.findViewById(R.id.dd_left);
        Button btnright = (Button) view.findViewById(R.id.dd_right);

        if (leftBtnColor != -1) {
            btnleft.setTextColor(leftBtnColor);
        }

        // Null or empty text keeps the label defined in the layout.
        if (!TextUtils.isEmpty(leftBtntxt)) {
            btnleft.setText(leftBtntxt);
        }
        // Without a listener the button keeps whatever click behaviour the layout gives it.
        if (leftListener != null) {
            btnleft.setOnClickListener(leftListener);
        }
        if (!TextUtils.isEmpty(rightBtntxt)) {
            btnright.setText(rightBtntxt);
        }
        if (rightListener != null) {
            btnright.setOnClickListener(rightListener);
        }
        return view;
    }

    public static void putTitle(Bundle bundle, String title) {
        bundle.putString("title", title);
    }

    public static void putContent(Bundle bundle, String content) {
        bundle.putString("content", content);
    }

    public static void putLeftBtnText(Bundle bundle, String leftBtnText) {
        bundle.putString("leftBtnTxt", leftBtnText);
    }

    public static void putRightBtnText(Bundle bundle, String rightBtnText) {
        bundle.putString("rightBtnTxt", rightBtnText);
    }

    public static void putLeftBtnColor(Bundle bundle, int resId) {
        // Stores the resolved colour value rather than the resource id, so onCreateView can pass
        // it straight to setTextColor.
        bundle.putInt("leftBtnColor", ResourceUtil.getColor2(resId));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Uses a plain commit, which throws IllegalStateException after the host has saved state;
        // showDialog catches and logs that case.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An older dialog removed by showDialog is destroyed after the new one is tracked, so this
        // check keeps it from wiping the new dialog's instance and listeners.
        if (instance == this) {
            instance = null;
            leftListener = null;
            rightListener = null;
        }
    }

    /**
     * Call before showDialog each time, since onDestroy clears it.
     */
    public static void setLeftClickListener(View.OnClickListener listener) {
        leftListener = listener;
    }

    public static void setRightClickListener(View.OnClickListener listener) {
        rightListener = listener;
    }
}
