package com.mivaro.mobile.mp;

import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the extra packages that SMPNativeHost adds to every mini program besides those of
 * SMPConfig.
 */
public final class CustomPackageManager {
    private static final CustomPackageManager INSTANCE = new CustomPackageManager();
    private final List<ReactPackage> mCustomPackages = new ArrayList<>();

    private CustomPackageManager() {
    }

    public static CustomPackageManager getInstance() {
        return INSTANCE;
    }

    public List<ReactPackage> getCustomPackages() {
        return mCustomPackages;
    }
}
