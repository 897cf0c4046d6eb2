package com.mivaro.mobile.microshop.mine.util;

// P11-SKELETON
public class PermissionHelper {
}
