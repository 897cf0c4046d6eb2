package com.mivaro.mobile.microshop.base.version.ui;

import android.content.Context;

/**
 * Update without asking: the package is installed when already downloaded, else downloaded with
 * its progress in the notification bar.
 */
public class DirectUpdateDialog extends UpdateHandler {

    public DirectUpdateDialog(Context context, VersionUpdateControl control) {
        super(context, control);
    }

    @Override
    public void markDialogShown() {
        super.markDialogShown();
        NormalUpdateDialog.normalUpdateEnabled = true;
        isHandling = true;
        installOrDownload(true);
        finishUpdate();
    }
}
