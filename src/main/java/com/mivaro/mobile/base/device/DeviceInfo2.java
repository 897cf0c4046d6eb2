package com.mivaro.mobile.base.device;

/**
 * The device id and address of com.mivaro.mobile.base.util.DeviceInfo2, under the name some
 * pages use.
 */
public class DeviceInfo2 extends com.mivaro.mobile.base.util.DeviceInfo2 {
}
