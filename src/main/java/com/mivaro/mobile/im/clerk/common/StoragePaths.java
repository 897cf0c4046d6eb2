package com.mivaro.mobile.im.clerk.common;

import com.mivaro.mobile.im.clerk.config.AppConfig;

/**
 * The name under which the clerk's profile and prototype pages find their folders (imageDir ...):
 * they are AppConfig's.
 */
public class StoragePaths extends AppConfig {
}
