package com.mivaro.mobile.yunxin.ui.helper.text;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 在 ChatTextWatcher 之上，把输入的文字也交给智能联想（OnAssociationInputListener）
 */
public class SmartAssociationWatcher extends ChatTextWatcher {

    public interface OnAssociationInputListener {
        void onTextInput(String text);
    }

    private OnAssociationInputListener mAssociationListener;

    public SmartAssociationWatcher(EditText editText, TextView sendButton) {
        super(editText, sendButton);
    }

    public void setAssociationListener(OnAssociationInputListener listener) {
        mAssociationListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (mAssociationListener != null) {
            mAssociationListener.onTextInput(s == null ? "" : s.toString());
        }
    }
}
