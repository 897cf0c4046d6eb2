package com.mivaro.mobile.microshop.base.version.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;

/**
 * Update through the app store: the dialog has no cancel and opens the store page of the package.
 */
public class ImmediateUpdateDialog extends UpdateHandler {

    public ImmediateUpdateDialog(Context context, VersionUpdateControl control) {
        super(context, control);
    }

    @Override
    public void markDialogShown() {
        super.markDialogShown();
        updateDialog = createUpdateDialog();
        updateDialog.setConfirmAction(context.getString(R.string.act_update_update_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppStore();
            }
        });
        showDialog(updateDialog);
    }

    private void openAppStore() {
        String packageName = updateInfo.getAppPackage();
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SuningLog.e("ImmediateUpdateDialog", e);
        }
    }
}
