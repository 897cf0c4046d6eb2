package com.mivaro.mobile.microshop.base.version.ui;

import android.os.Bundle;

import com.mivaro.mobile.microshop.base.version.view.DownloadReceiver;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;

/**
 * Page without content of its own that hosts the update dialogs for the saved update info
 * (extra "is_Manual_Update": the user asked for the update). It closes when the update flow ends.
 */
public class VersionUpdateActivity extends SuningActivity {

    /**
     * Notice action of the downloads started here; DownloadReceiver handles it as an app update.
     */
    public static final String ACTION_DIRECT_UPDATE = DownloadReceiver.appUpdateAction;

    private VersionUpdateControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        control = new VersionUpdateControl(this);
        control.setManualUpdate(getIntent().getBooleanExtra("is_Manual_Update", false));
        control.loadLocalUpdateInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (control != null) {
            control.destroy();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }
}
