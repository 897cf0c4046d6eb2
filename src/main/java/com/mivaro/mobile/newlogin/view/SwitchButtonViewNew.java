/*
 * A password-visibility toggle that inflates a clickable layout with an eye icon and flips a
 * shown/hidden flag on each tap. Each tap swaps the icon and its content description and passes
 * the new state to the listener set by setStateListener. attachEditText reads the same flag, so a
 * caller applies it to a field once and again from the listener after every tap.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.login.R;

public class SwitchButtonViewNew extends LinearLayout implements View.OnClickListener {
    private Context context;
    private OnStateChangeListener stateListener;
    private ImageView eyeIcon;
    private RelativeLayout toggleLayout;
    /**
     * Starts false, so the first tap reports true and shows the open-eye icon.
     */
    private boolean passwordVisible = false;

    public SwitchButtonViewNew(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        this.toggleLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.login_view_switcher_login_new, null);
        // The whole inflated layout fills this view and takes the taps, not just the icon.
        addView(this.toggleLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        this.eyeIcon = (ImageView) this.toggleLayout.findViewById(R.id.toggle_circle);
        this.toggleLayout.setOnClickListener(this);
    }

    @Override 
    public void onClick(View view) {
        if (this.passwordVisible) {
            this.passwordVisible = false;
            this.eyeIcon.setContentDescription(this.context.getString(R.string.login_b_register_psw_show));
            this.eyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_new_eye_close));
        } else {
            this.passwordVisible = true;
            this.eyeIcon.setContentDescription(this.context.getString(R.string.login_b_register_psw_hide));
            this.eyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_new_eye_open));
        }
        OnStateChangeListener onStateChangeListener = this.stateListener;
        if (onStateChangeListener != null) {
            // Called after the icon has changed, with the state now in effect.
            onStateChangeListener.onStateChanged(this.passwordVisible);
        }
    }

    /**
     * Shows or masks the password field the way the eye currently shows it.
     */
    public void attachEditText(EditText editText) {
        // HideReturnsTransformationMethod shows the characters as typed, while
        // PasswordTransformationMethod masks each one; the flag is read only at the time of the
        // call.
        editText.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }

    public void setStateListener(OnStateChangeListener onStateChangeListener) {
        this.stateListener = onStateChangeListener;
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean isOpen);
    }
}
