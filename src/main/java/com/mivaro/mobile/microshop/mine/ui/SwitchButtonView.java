/*
 * Draws an on/off switch as an image inside an inflated layout and keeps the state in a boolean.
 * Tapping the layout flips the state, swaps in the open or closed drawable, and reports the new
 * state to the single registered listener.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.microshop.R;

public class SwitchButtonView extends LinearLayout implements View.OnClickListener{
    private ImageView switchBackground;
    private boolean checked = false;

    public void initView(Context context) {
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.push_switch_button,null);
        addView(layout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        switchBackground = (ImageView)layout.findViewById(R.id.switch_bg);
        layout.setOnClickListener(this);
    }

    /**
     * Flips checked and picks the drawable for the new state. setChecked also goes through this
     * method, so changes made in code notify the listener as well.
     */
    @Override
    public void onClick(View v) {
        if (checked) {
            checked = false;
            switchBackground.setImageDrawable(getResources().getDrawable(R.mipmap.push_setting_close));
        } else {
            checked = true;
            switchBackground.setImageDrawable(getResources().getDrawable(R.mipmap.push_setting_open));
        }
        if (listener != null) {
            listener.onSwitchChanged(checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Stores the opposite of the argument and then runs onClick, which flips it back:
     * setChecked(true) sets checked to false, and onClick turns it to true, shows the open image,
     * and notifies the listener.
     */
    public void setChecked(boolean isOff) {
        checked = !isOff;
        onClick(this);
    }

    /**
     * Holds at most one listener; setting another replaces it.
     */
    private OnSwitchChangeListener listener;
    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the current listener whatever argument is passed.
     */
    public void removeOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = null;
    }

    /**
     * Inflation happens in the constructor, so switchBackground exists before any setChecked call.
     */
    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(boolean changed);
    }
}
