package com.mivaro.mobile.yunxin.ui.helper.text;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 聊天输入框的监听：有文字时才显示发送按钮并可发送，每次输入把当前文字交给 OnTextInputListener（如“对方正在输入”）
 */
public class ChatTextWatcher implements TextWatcher {

    public interface OnTextInputListener {
        void onTextInput(String text);
    }

    protected final EditText mEditText;
    protected final TextView mSendButton;
    private OnTextInputListener mInputListener;

    public ChatTextWatcher(EditText editText, TextView sendButton) {
        mEditText = editText;
        mSendButton = sendButton;
    }

    public void setInputListener(OnTextInputListener listener) {
        mInputListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s == null ? "" : s.toString();
        if (mSendButton != null) {
            boolean hasText = !TextUtils.isEmpty(text.trim());
            mSendButton.setEnabled(hasText);
            mSendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
        if (mInputListener != null) {
            mInputListener.onTextInput(text);
        }
    }
}
