package com.mivaro.mobile.epa.kits.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The kits' alert: an optional title, a message, one or two buttons and optionally a check box.
 * Each button closes the dialog and then calls its listener.
 */
public class CustomAlertDialog extends DialogFragment {

    private static final String TAG = "CustomAlertDialog";

    /** A button listener that also learns whether the check box was ticked. */
    public interface ButtonClickListener {
        void onClick(View view, boolean isSelect, HashMap<String, Object> tag);
    }

    private CharSequence mTitle;
    private CharSequence mContent;
    private boolean mContentToLeft;
    private CharSequence mLeftText;
    private CharSequence mRightText;
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;
    private ButtonClickListener mLeftButtonListener;
    private ButtonClickListener mRightButtonListener;
    /** Button texts given as resources, read once the dialog has a context. */
    private int mLeftTextRes;
    private int mRightTextRes;
    private CharSequence mCheckBoxText;
    private CheckBox mCheckBox;
    private final HashMap<String, Object> mTag = new HashMap<String, Object>();

    public static void showTitleTwoBtn(FragmentManager fragmentManager, String title, String content,
                                       String leftText, View.OnClickListener leftListener,
                                       String rightText, View.OnClickListener rightListener, boolean cancelable) {
        CustomAlertDialog dialog = new CustomAlertDialog();
        dialog.mTitle = title;
        dialog.mContent = content;
        dialog.mLeftText = leftText;
        dialog.mLeftListener = leftListener;
        dialog.mRightText = rightText;
        dialog.mRightListener = rightListener;
        dialog.show(fragmentManager, cancelable);
    }

    public static void showNoTitleTwoBtn(FragmentManager fragmentManager, String content,
                                         String leftText, View.OnClickListener leftListener,
                                         String rightText, View.OnClickListener rightListener, boolean cancelable) {
        showTitleTwoBtn(fragmentManager, null, content, leftText, leftListener, rightText, rightListener, cancelable);
    }

    /** Title (0 for none), content and button texts as string resources. */
    public static void showById(Context context, FragmentManager fragmentManager, int titleRes, int contentRes,
                                boolean contentToLeft, int leftRes, View.OnClickListener leftListener,
                                int rightRes, View.OnClickListener rightListener, boolean cancelable) {
        CustomAlertDialog dialog = new CustomAlertDialog();
        dialog.mTitle = titleRes != 0 ? context.getString(titleRes) : null;
        dialog.mContent = contentRes != 0 ? context.getString(contentRes) : null;
        dialog.mContentToLeft = contentToLeft;
        dialog.mLeftText = leftRes != 0 ? context.getString(leftRes) : null;
        dialog.mLeftListener = leftListener;
        dialog.mRightText = rightRes != 0 ? context.getString(rightRes) : null;
        dialog.mRightListener = rightListener;
        dialog.show(fragmentManager, cancelable);
    }

    public static void showNoTitleContentToLeftTwoBtn(Context context, FragmentManager fragmentManager, String content,
                                                      int leftRes, View.OnClickListener leftListener,
                                                      int rightRes, View.OnClickListener rightListener, boolean cancelable) {
        CustomAlertDialog dialog = new CustomAlertDialog();
        dialog.mContent = content;
        dialog.mContentToLeft = true;
        dialog.mLeftText = context.getString(leftRes);
        dialog.mLeftListener = leftListener;
        dialog.mRightText = context.getString(rightRes);
        dialog.mRightListener = rightListener;
        dialog.show(fragmentManager, cancelable);
    }

    /** A message with a check box under it; both listeners learn whether it was ticked. */
    public static void showByMsgAndCheckBox(FragmentManager fragmentManager, String content, boolean contentToLeft,
                                            String checkBoxText, int leftRes, ButtonClickListener leftListener,
                                            int rightRes, ButtonClickListener rightListener, boolean cancelable) {
        CustomAlertDialog dialog = new CustomAlertDialog();
        dialog.mContent = content;
        dialog.mContentToLeft = contentToLeft;
        dialog.mCheckBoxText = checkBoxText == null ? "" : checkBoxText;
        dialog.mLeftButtonListener = leftListener;
        dialog.mRightButtonListener = rightListener;
        dialog.mLeftTextRes = leftRes;
        dialog.mRightTextRes = rightRes;
        dialog.show(fragmentManager, cancelable);
    }

    private void show(FragmentManager fragmentManager, boolean cancelable) {
        if (fragmentManager == null) {
            return;
        }
        setCancelable(cancelable);
        fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }
        if (mCheckBoxText != null) {
            mCheckBox = new CheckBox(context);
            mCheckBox.setText(mCheckBoxText);
            builder.setView(mCheckBox);
        }
        builder.setMessage(mContent);
        if (mLeftTextRes != 0) {
            mLeftText = context.getString(mLeftTextRes);
        }
        if (mRightTextRes != 0) {
            mRightText = context.getString(mRightTextRes);
        }
        if (!TextUtils.isEmpty(mLeftText)) {
            builder.setNegativeButton(mLeftText, null);
        }
        if (!TextUtils.isEmpty(mRightText)) {
            builder.setPositiveButton(mRightText, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                TextView message = (TextView) dialog.findViewById(android.R.id.message);
                if (message != null) {
                    message.setGravity(mContentToLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL);
                }
                bindButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), mLeftListener, mLeftButtonListener);
                bindButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), mRightListener, mRightButtonListener);
            }
        });
        return dialog;
    }

    private void bindButton(View button, final View.OnClickListener listener, final ButtonClickListener buttonListener) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClick(v);
                }
                if (buttonListener != null) {
                    buttonListener.onClick(v, mCheckBox != null && mCheckBox.isChecked(), mTag);
                }
            }
        });
    }
}
