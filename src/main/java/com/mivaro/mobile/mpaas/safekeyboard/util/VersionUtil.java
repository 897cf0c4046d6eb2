/*
 * Reads the version property from the versionConfig.properties asset. If the asset cannot be
 * opened or read, the error is logged and null is returned, as when the property is absent.
 */
package com.mivaro.mobile.mpaas.safekeyboard.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public final class VersionUtil {
    public static String getVersion(Context context) {
        Properties properties = new Properties();
        try {
            properties.load(new InputStreamReader(context.getResources().getAssets().open("versionConfig.properties")));
        } catch (IOException e) {
            Logger.logException(e);
        }
        return properties.getProperty("version");
    }
}
