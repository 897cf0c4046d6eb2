/*
 * An ImageView that acts as a clear button for the EditText given to bindEditText. After each edit
 * it hides itself when the text is empty and shows itself otherwise. A tap clears the text and
 * then calls clickListener if one is set.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class DeleImgView extends ImageView {

    private OnClickListener clickListener;

    public DeleImgView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    /**
     * Each call adds another TextWatcher and replaces any earlier click listener on this view.
     */
    public void bindEditText(final EditText textview){
        textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty treats an empty Editable as empty; for example, deleting the
                // last character gives GONE, and typing "a" gives VISIBLE.
                if (TextUtils.isEmpty(editable)){
                    setVisibility(GONE);
                }else {
                    setVisibility(VISIBLE);
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the watcher above, so the button hides itself right
                // after a tap.
                textview.setText("");
                if (clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });
    }
}
