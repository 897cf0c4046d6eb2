package com.mivaro.mobile.yunxin.ui.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 聊天提示对话框：标题（可选）、内容、左右两个按钮；按钮点击后关闭
 */
public class ChatMessageDialog extends BaseFragmentDialog {

    protected static final String KEY_TITLE = "c_title";
    protected static final String KEY_MESSAGE = "c_message";
    protected static final String KEY_LEFT_BTN_TEXT = "c_left_btn_text";
    protected static final String KEY_RIGHT_BTN_TEXT = "c_right_btn_text";
    protected static final String KEY_CANCELABLE = "cancelable";
    protected static final String TAG = "ChatMessageDialog";

    private View.OnClickListener mLeftBtnClickListener;
    private View.OnClickListener mRightBtnClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        CharSequence title = arguments.getCharSequence(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(arguments.getCharSequence(KEY_MESSAGE));
        CharSequence leftText = arguments.getCharSequence(KEY_LEFT_BTN_TEXT);
        if (!TextUtils.isEmpty(leftText)) {
            builder.setNegativeButton(leftText, new ButtonClick(mLeftBtnClickListener));
        }
        CharSequence rightText = arguments.getCharSequence(KEY_RIGHT_BTN_TEXT);
        if (!TextUtils.isEmpty(rightText)) {
            builder.setPositiveButton(rightText, new ButtonClick(mRightBtnClickListener));
        }
        boolean cancelable = arguments.getBoolean(KEY_CANCELABLE, false);
        setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    public void setLeftBtnClickListener(View.OnClickListener listener) {
        mLeftBtnClickListener = listener;
    }

    public void setRightBtnClickListener(View.OnClickListener listener) {
        mRightBtnClickListener = listener;
    }

    private class ButtonClick implements DialogInterface.OnClickListener {
        private final View.OnClickListener mListener;

        ButtonClick(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (mListener != null) {
                mListener.onClick(((AlertDialog) dialog).getButton(which));
            }
        }
    }

    public static class Builder {
        protected final Bundle mmBundle = new Bundle();
        private View.OnClickListener mmLeftBtnClickListener;
        private View.OnClickListener mmRightBtnClickListener;

        public Builder setTitle(CharSequence title) {
            mmBundle.putCharSequence(KEY_TITLE, title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mmBundle.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        public Builder setLeftButton(CharSequence text, View.OnClickListener listener) {
            mmBundle.putCharSequence(KEY_LEFT_BTN_TEXT, text);
            mmLeftBtnClickListener = listener;
            return this;
        }

        public Builder setRightButton(CharSequence text, View.OnClickListener listener) {
            mmBundle.putCharSequence(KEY_RIGHT_BTN_TEXT, text);
            mmRightBtnClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mmBundle.putBoolean(KEY_CANCELABLE, cancelable);
            return this;
        }

        protected ChatMessageDialog newDialog() {
            return new ChatMessageDialog();
        }

        public ChatMessageDialog show(FragmentManager manager) {
            if (manager == null) {
                SuningLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            ChatMessageDialog dialog = newDialog();
            dialog.setArguments(mmBundle);
            dialog.setLeftBtnClickListener(mmLeftBtnClickListener);
            dialog.setRightBtnClickListener(mmRightBtnClickListener);
            dialog.show(manager, TAG);
            return dialog;
        }
    }
}
