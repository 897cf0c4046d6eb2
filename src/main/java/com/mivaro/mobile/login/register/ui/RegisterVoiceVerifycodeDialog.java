/*
 * Full-screen dialog with a single button; tapping the button closes the dialog and then tells an
 * optional listener that the user asked for a voice verification code. The listener is read only
 * at click time, so it can be set before or after the dialog is shown.
 */
package com.mivaro.mobile.login.register.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.login.R;

public class RegisterVoiceVerifycodeDialog extends Dialog implements View.OnClickListener {

    private TextView button;

    private Context context;
    private OnVoiceVerifycodeListener listener;

    public void setListener(OnVoiceVerifycodeListener listener) {
        this.listener = listener;
    }

    public RegisterVoiceVerifycodeDialog(Context context) {
        super(context, R.style.dialog_register_voice_verifycode);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and set as the content view, after which the window attributes
        // are adjusted.
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_voice_verifycode, null, false);
        button = (TextView) view.findViewById(R.id.btn_register_voice_verifycode);
        button.setOnClickListener(this);
        setContentView(view);
        // The window's attributes object is edited in place to centre the dialog and make it fill
        // the screen; outside-touch cancelling is turned on only when a window and its attributes
        // exist.
        if (getWindow() != null && getWindow().getAttributes() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener is called, so the callback runs while the
        // dialog is already closing; with no listener, the tap only closes it.
        if (v.getId() == R.id.btn_register_voice_verifycode) {
            dismiss();
            if (listener != null) {
                listener.onVoiceVerifycodeRequested();
            }
        }
    }

    public interface OnVoiceVerifycodeListener {
        void onVoiceVerifycodeRequested();
    }
}
