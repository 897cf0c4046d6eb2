package com.mivaro.mobile.microshop.mine.task;

// P11-SKELETON
public class DeviceLogoutTask {
}
