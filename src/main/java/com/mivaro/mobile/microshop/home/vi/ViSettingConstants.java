/*
 * Constants: a device type setting read by ScreenMetrics, plus size steps.
 */
package com.mivaro.mobile.microshop.home.vi;

public interface ViSettingConstants {
    enum DeviceType{PHONE,PAD}

    int[] sizeSteps = {20,22,24,26,28,30,32,38,42,52};

    DeviceType deviceType = DeviceType.PHONE;
}
