/*
 * Shows a centred, untitled confirmation dialog whose message comes from the "content" argument,
 * and reports the user's choice to an optional listener. onCreate reads the argument before
 * onCreateView puts it into the message view. onResume sizes the window to its content before the
 * base class resumes. Each of the two buttons calls the matching listener method, when a listener
 * is set, and then dismisses the dialog.
 */
package com.mivaro.mobile.microshop.campus.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.microshop.R;

public class ConfirmDialogFragment extends SuningDialogFragment implements View.OnClickListener {

    private String contentText;

    private DialogOnClick clickListener;

    public interface DialogOnClick {
        void onConfirm();

        void onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so that it is in place before the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves contentText null, and the message view then shows empty text.
            contentText = bundle.getString("content");
        }
    }

    /**
     * The listener is a plain field, so it is not restored when the system recreates the fragment.
     */
    public void setClickListener(DialogOnClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_confirm_dissolution_team,
                container, false);
        view.findViewById(R.id.team_cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.team_confirm_btn).setOnClickListener(this);
        TextView msg = view.findViewById(R.id.dissolution_team_confirm_tv);
        msg.setText(contentText);
        return view;
    }

    @Override
    public void onResume() {
        // The resize is skipped when there is no activity, dialog or window to size.
        if (getActivity() != null
                && getDialog() != null
                && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            //设置 dialog 的大小
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            //设置dialog 的位置
            window.setAttributes(lp);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.team_cancel_btn:
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                // The listener runs first, so it is called while the fragment is still attached.
                dismiss();
                break;
            case R.id.team_confirm_btn:
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public String getName() {
        // Overrides the base-class hook; this dialog supplies no name.
        return null;
    }
}
