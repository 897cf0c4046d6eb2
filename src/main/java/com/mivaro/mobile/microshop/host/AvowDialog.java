/*
 * Builds a non-cancelable alert dialog from the os_dialog layout whose only wired control is the
 * know_btn button, and forwards a click on it to an optional OnAvowClickListener. Because the
 * click handler reads the listener field when the click happens, setOnAvowClickListener works
 * whether it is called before or after show().
 */
package com.mivaro.mobile.microshop.host;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mivaro.mobile.microshop.R;

public class AvowDialog extends AlertDialog {

    public interface OnAvowClickListener{
        void onAvowClick(View v);
    }

    private Button knowButton;

    private OnAvowClickListener clickListener;

    private Context context;

    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click that arrives before any listener is set is ignored rather than throwing.
            if (v.getId() == R.id.know_btn && null != clickListener) {
                clickListener.onAvowClick(v);
            }
        }
    };

    public AvowDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.os_dialog);

        initButton();

        // With cancel disabled, the back key and outside taps cannot close the dialog, so it
        // closes only when code calls dismiss.
        setCancelable(false);
    }

    private void initButton() {
        knowButton = findViewById(R.id.know_btn);
        knowButton.setOnClickListener(clickHandler);
    }

    public void setOnAvowClickListener(OnAvowClickListener listener) {
        this.clickListener = listener;
    }

    public static AvowDialog create(Context context) {
        return new AvowDialog(context);
    }

}
