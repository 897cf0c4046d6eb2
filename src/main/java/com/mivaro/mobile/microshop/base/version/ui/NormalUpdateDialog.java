package com.mivaro.mobile.microshop.base.version.ui;

import android.content.Context;
import android.view.View;

import com.mivaro.mobile.microshop.R;

/**
 * Update by download: on wifi with a package the server marks for it, the download runs quietly
 * and the update page asks to install it when it ends; otherwise a dialog asks first.
 */
public class NormalUpdateDialog extends UpdateHandler {

    /**
     * True once the user has confirmed the update: the finished download is then installed at once
     * (DownloadReceiver).
     */
    public static boolean normalUpdateEnabled;

    /**
     * An update the user asked for: cancelling it is not counted against the popup limits.
     */
    private boolean manualUpdate;

    public NormalUpdateDialog(Context context, VersionUpdateControl control) {
        super(context, control);
    }

    public void setManualUpdate(boolean manualUpdate) {
        this.manualUpdate = manualUpdate;
    }

    @Override
    public void markDialogShown() {
        if (control.canDownloadSilently()) {
            normalUpdateEnabled = false;
            installOrDownload(false);
            finishUpdate();
            return;
        }
        super.markDialogShown();
        updateDialog = createUpdateDialog();
        updateDialog.setCancelAction(context.getString(R.string.app_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
                if (manualUpdate) {
                    finishUpdate();
                } else {
                    cancelUpdate();
                }
            }
        });
        updateDialog.setConfirmAction(context.getString(R.string.act_update_update_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
                normalUpdateEnabled = true;
                isHandling = true;
                installOrDownload(true);
                finishUpdate();
            }
        });
        showDialog(updateDialog);
    }
}
