package com.mivaro.service.ebuy.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * The clear button of an input field: shown while the field has focus and holds text, and a
 * click on it empties the field.
 */
public class DelImgView extends ImageView {

    private EditText operEditText;

    public DelImgView(Context context) {
        super(context);
    }

    public DelImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the field this button clears.
     */
    public void setOperEditText(final EditText editText) {
        operEditText = editText;
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateVisibility();
            }
        });
        final View.OnFocusChangeListener oldListener = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (oldListener != null) {
                    oldListener.onFocusChange(v, hasFocus);
                }
                updateVisibility();
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operEditText != null) {
                    operEditText.setText("");
                    operEditText.requestFocus();
                }
            }
        });
        updateVisibility();
    }

    private void updateVisibility() {
        boolean show = operEditText != null && operEditText.hasFocus()
                && !TextUtils.isEmpty(operEditText.getText());
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
