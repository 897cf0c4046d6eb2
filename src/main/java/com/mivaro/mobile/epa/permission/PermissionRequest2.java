package com.mivaro.mobile.epa.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.mivaro.mobile.epa.permission.policy.RejectPolicy;
import com.mivaro.mobile.epa.permission.ui.PermissionDialogConfig;

/**
 * One runtime permission to ask for from an activity: the permission, the request code the
 * system hands back, what follows a refusal, the texts of the explaining dialog and whom to tell.
 */
public class PermissionRequest2 {

    private final Activity activity;
    private String permission;
    private int requestCode;
    private RejectPolicy rejectPolicy;
    private PermissionDialogConfig dialog = new PermissionDialogConfig();
    private PermissionCallBack callback;
    private DialogInterface.OnCancelListener cancelListener;
    private View.OnClickListener clickListener;

    public PermissionRequest2(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest2 setPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public PermissionRequest2 setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest2 setRejectPolicy(RejectPolicy rejectPolicy) {
        this.rejectPolicy = rejectPolicy;
        return this;
    }

    public PermissionRequest2 setDialog(PermissionDialogConfig dialog) {
        this.dialog = dialog;
        return this;
    }

    /**
     * @param cancelListener told when the user cancels the explaining dialog
     */
    public PermissionRequest2 setCallback(PermissionCallBack callback, DialogInterface.OnCancelListener cancelListener) {
        this.callback = callback;
        this.cancelListener = cancelListener;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPermission() {
        return permission;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public RejectPolicy getRejectPolicy() {
        return rejectPolicy;
    }

    public PermissionDialogConfig getDialog() {
        return dialog;
    }

    public PermissionCallBack getCallback() {
        return callback;
    }

    public DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    /** The listener of the dialog's help link; none is set, so the link stays hidden. */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
