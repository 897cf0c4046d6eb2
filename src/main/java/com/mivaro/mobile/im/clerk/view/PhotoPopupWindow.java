package com.mivaro.mobile.im.clerk.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mivaro.mobile.microshop.R;

/**
 * Where a picture comes from: its options as buttons (the first btn_take_photo, the second
 * btn_pick_photo), each handed to the page's listener; with showCancel a last button closes it.
 */
public class PhotoPopupWindow extends PopupWindow {

    private static final int[] OPTION_IDS = { R.id.btn_take_photo, R.id.btn_pick_photo };

    public PhotoPopupWindow(Activity activity, View.OnClickListener listener, boolean showCancel, String[] options) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < options.length && i < OPTION_IDS.length; i++) {
            Button button = new Button(activity);
            button.setId(OPTION_IDS[i]);
            button.setText(options[i]);
            button.setOnClickListener(listener);
            layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (showCancel) {
            Button cancel = new Button(activity);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            layout.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
