/*
 * A confirmation dialog fragment that shows a content message and a permission message, with
 * cancel and confirm buttons. onCreate reads both texts from the "content" and "permission"
 * argument keys, and onCreateView puts them into the layout's text views. onResume sizes the
 * dialog window to wrap its content and centres it. Either button first notifies the optional
 * DialogOnClick listener and then dismisses the dialog.
 */
package com.mivaro.mobile.microshop.popularize.dialog;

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

/**
 * 跳转外部APP确认对话框
 */

public class ToAppConfirmDialogFragment extends SuningDialogFragment implements View.OnClickListener {

    private DialogOnClick clickListener;
    private String contentText; //跳转APP文本信息
    private String permissionText; //权限文本信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle is called before super.onCreate because DialogFragment applies the style when
        // it creates the dialog.
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both texts stay null and are passed to setText as null.
        if (bundle != null) {
            contentText = bundle.getString("content");
            permissionText = bundle.getString("permission");
        }
    }

    /**
     * The listener is optional: when it is null, both buttons only dismiss.
     */
    public void setDialogOnClick(DialogOnClick listener) {
        clickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mDialogView = inflater.inflate(R.layout.dialog_link_confirm, container, false);
        mDialogView.findViewById(R.id.link_cancel_btn).setOnClickListener(this);
        mDialogView.findViewById(R.id.link_confirm_btn).setOnClickListener(this);
        ((TextView) mDialogView.findViewById(R.id.link_confirm_tv)).setText(contentText);
        ((TextView) mDialogView.findViewById(R.id.link_permission_tv)).setText(permissionText);
        return mDialogView;
    }

    @Override
    public void onResume() {
        // The size and gravity are reapplied on every resume, and only once the dialog window
        // exists.
        if (getActivity() != null && getDialog() != null) {
            if (getDialog() != null && getDialog().getWindow() != null) {
                Window dialogWindow = getDialog().getWindow();
                WindowManager.LayoutParams wl = dialogWindow.getAttributes();
                wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(wl);
            }
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // In both branches the listener callback runs before dismiss.
            case R.id.link_cancel_btn:
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                dismiss();
                break;
            case R.id.link_confirm_btn:
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public interface DialogOnClick {
        void onCancel();

        void onConfirm();
    }

    @Override
    public String getName() {
        return null;
    }
}
