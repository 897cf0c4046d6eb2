/*
 * Shows one push-notification switch whose start state comes from the locally stored setting. Each
 * user toggle is sent to the remote push service. On success the new state is stored locally; on
 * failure the switch is put back on the UI thread. The activity is the switch's listener and
 * detaches itself while reverting, so the revert is not sent to the server again.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.os.Bundle;
import android.util.Log;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.utils.PushSwitchUtils;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.inter.GalveDorSwitchResult;

public class PushSettingActivity extends SuningActivity implements SwitchButtonView.OnSwitchChangeListener {
    private SwitchButtonView switchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting, true);
        setHeaderTitle(R.string.push_setting);
        setSatelliteMenuVisible(false);
        setHeaderBackVisible(true);
        switchView = (SwitchButtonView)findViewById(R.id.push_switch);
        // Set before the listener is attached because SwitchButtonView.setChecked notifies its
        // listener; doing it afterwards would send the stored state to the server on every open.
        switchView.setChecked(PushSwitchUtils.isPushSwitchOpen(this));
        switchView.setOnSwitchChangeListener(this);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSwitchChanged(boolean isOn) {
        updatePushSwitch(isOn);
    }



    /**
     * Sends "1" or "0". The local setting is written only after the service reports success, so a
     * failed call leaves the stored value as it was.
     */
    private void updatePushSwitch(final boolean on) {
        GalveDorManager.setPushSwitch(getApplication(), on ? "1" : "0", new GalveDorSwitchResult() {
            @Override
            public void onSwitchSuccess(String response) {
                Log.i("PushSettingActivity", "appPushSwitch onSwitchSuccess:" + response);
                persistSwitch(on);
            }

            @Override
            public void onSwitchFailure(String errorMessage) {
                Log.e("PushSettingActivity", "appPushSwitch onSwitchFailure:" + errorMessage);
                // runOnUiThread moves the view change onto the main thread in case the callback
                // arrives on another one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 失败，还原回去
                        switchView.removeOnSwitchChangeListener(PushSettingActivity.this);
                        // setChecked calls back onSwitchChanged, so the listener is removed around
                        // it; otherwise the revert would start another server request.
                        switchView.setChecked(!on);
                        switchView.setOnSwitchChangeListener(PushSettingActivity.this);
                    }
                });
            }
        });
    }

    private void persistSwitch(boolean isOn) {
        PushSwitchUtils.setPushSwitch(this, isOn);
    }
}
