/*
 * A FrameLayout that shows itself only while a bound EditText holds text: after each edit it hides
 * itself if the text is empty and shows itself otherwise. Binding doesn't check the current text,
 * so visibility stays as it was until the first edit. Binding several fields adds a watcher to
 * each, and the latest edit decides.
 */
package com.mivaro.mobile.microshop.pingou.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

public class PinSearchDelFrameLayout extends FrameLayout{

    public PinSearchDelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindEditText(EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    PinSearchDelFrameLayout.this.setVisibility(View.GONE);
                }else{
                    PinSearchDelFrameLayout.this.setVisibility(View.VISIBLE);
                }
            }
        });


    }
}
