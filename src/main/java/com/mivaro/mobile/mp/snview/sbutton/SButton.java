package com.mivaro.mobile.mp.snview.sbutton;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.facebook.react.views.text.ReactTextView;

/**
 * The button component: a centred text whose type ("primary", "warn", or "default") sets its
 * colors when the props of an update are applied (updateView).
 */
public class SButton extends ReactTextView {
    private String mType = "default";
    private boolean mTypeChanged = true;

    public SButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setType(String type) {
        String newType = type == null ? "default" : type;
        if (!newType.equals(mType)) {
            mType = newType;
            mTypeChanged = true;
        }
    }

    public String getType() {
        return mType;
    }

    public void updateView() {
        if (!mTypeChanged) {
            return;
        }
        mTypeChanged = false;
        if ("primary".equals(mType)) {
            setBackgroundColor(Color.parseColor("#1AAD19"));
            setTextColor(Color.WHITE);
        } else if ("warn".equals(mType)) {
            setBackgroundColor(Color.parseColor("#E64340"));
            setTextColor(Color.WHITE);
        } else {
            setBackgroundColor(Color.parseColor("#F8F8F8"));
            setTextColor(Color.BLACK);
        }
    }
}
