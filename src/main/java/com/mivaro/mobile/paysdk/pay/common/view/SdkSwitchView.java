/*
 * ImageView used as an on/off switch. refreshSwitchState loads the "sdkSwitch" preference, which
 * defaults to false, and sets both the image and checked from it. A click flips checked, swaps the
 * image and tells the listener the new state.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;

/**
 * SDKSwitch自定义控件
 */
public class SdkSwitchView extends ImageView {

    /**
     * False until refreshSwitchState or a click changes it.
     */
    private boolean checked;

    /**
     * switch 开关点击事件回调接口
     */
    public interface SwitchOffInterface {
        void onSwitchChanged(boolean isOn);
    }

    public SwitchOffInterface listener;

    public void refreshSwitchState() {
        // If the key has never been stored, the switch shows as off.
        boolean isOn = SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "sdkSwitch",// 切换
                false);
        if (isOn) {
            this.setImageResource(R.drawable.paysdk_siwtchon);
        } else {
            this.setImageResource(R.drawable.paysdk_switchoff);
        }
        checked = isOn;
    }

    public void setListener(SwitchOffInterface listener) {
        this.listener = listener;
    }

    public SdkSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checked = false;
        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checked) {
                    SdkSwitchView.this.setImageResource(R.drawable.paysdk_switchoff);
                } else {
                    SdkSwitchView.this.setImageResource(R.drawable.paysdk_siwtchon);
                }
                // Flipped after the image swap, so the listener gets the new state; a tap on an
                // off switch passes true.
                checked = !checked;
                if (null != listener) {
                    listener.onSwitchChanged(checked);
                }
            }
        });

    }
}
